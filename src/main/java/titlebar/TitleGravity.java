package titlebar;

/**
 * Where the title bar places its title: centred (the bar's default) or at the left, after the
 * back button.
 */
public enum TitleGravity {
    LEFT, CENTER
}
