package callback;

/**
 * 选择监听器
 */
public interface SelectionListener {

    /**
     * 监听选择事件
     *
     * @param id
     *            选择的索引
     */
    void onSelected(int id);
}
