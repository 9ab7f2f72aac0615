/*
 * Static helpers shared across the app: toasts, a reflection-based JSON reader and writer built on
 * org.json, input checks, money, count, distance and date formatting, image and share address
 * building, temp and cache files, and small view and package queries. Reading runs parseObject
 * into convert, which recurses through arrays, collections, maps and toBean for plain objects;
 * writing runs toJson into toJsonValue, which mirrors those cases. The only mutable shared state
 * is lastClickTime, read and written under the class lock by isDoubleClick. The other methods keep
 * no state between calls.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import api.ApiUrls;

import app.config.AppConstants;
import app.config.PicItemSize;

import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.CommReq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用工具类: 提示, JSON 转换, 输入校验, 格式化, 文件和软键盘等静态方法
 */
public final class AppUtil {

    // 两次点击的最小间隔, 毫秒
    private static final long DOUBLE_CLICK_INTERVAL_MS = 500;
    /**
     * Time of the last accepted click; a click reported as a double click does not move it, so
     * rapid taps keep measuring from the first one.
     */
    private static long lastClickTime;

    /**
     * Eleven digits, first 1, second 3 to 9; isMobileNumber trims the input before matching.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    // 固定电话: 可带区号(3-4位, 以0开头), 号码7-8位
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    // 6到16位字母或数字
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private AppUtil() {
    }

    /*-------------------- 提示 --------------------*/

    public static void makeToast(String msg) {
        makeToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void makeToastWithDuration(String msg, int duration) {
        // Null or empty messages are dropped silently, so callers can pass a server message that
        // may be missing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application instance is the context, so callers need no Activity to show a toast.
        Toast.makeText(AppApplication.getInstance(), msg, duration).show();
    }

    public static void makeToastFromResource(int resId) {
        // resId must name a string resource; getString throws if it does not exist.
        makeToast(AppApplication.getInstance().getString(resId));
    }

    /*-------------------- JSON --------------------*/

    /**
     * 把json字符串解析为clazz的对象. json的键与字段同名; 缺少的键保持字段默认值. 解析失败返回null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Null class or empty text returns null before any parsing.
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            // nextValue can yield a JSONObject, JSONArray, String, Number, Boolean or
            // JSONObject.NULL, so the top level need not be an object; for example "[1,2]" with
            // int[].class gives an int array of length 2.
            Object value = new org.json.JSONTokener(json).nextValue();
            // Raw class and generic type are both clazz here, so a top-level List has no item type
            // and its elements stay as raw JSON values.
            return clazz.cast(convert(value, clazz, clazz));
        } catch (Exception e) {
            // Any failure anywhere in the tree, such as an unparsable number in a nested field or
            // a bean class without a no-arg constructor, discards the whole result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把请求对象的字段(含父类字段)写成json字符串, 为null的字段不写.
     */
    public static String toJson(CommReq req) {
        // The request takes the bean branch of toJsonValue, which walks its fields up the class
        // chain and skips null ones.
        try {
            return toJsonValue(req).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection or JSON failure yields an empty object text instead of an exception.
            return "{}";
        }
    }

    /**
     * Converts one parsed JSON value: raw is the erased class that picks the branch, type keeps
     * generic arguments for collections and maps. Branches are tried in order, so a String target
     * wins before Object; a combination matching none of them, such as a JSON string for a bean
     * class, yields null.
     */
    private static Object convert(Object value, Class<?> raw, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            // Missing or JSON null becomes the primitive zero value, so a primitive field or array
            // slot still gets a value; boxed and reference targets get null.
            return raw.isPrimitive() ? primitiveDefault(raw) : null;
        }
        if (raw == String.class || raw == CharSequence.class) {
            // Any JSON value becomes text, for example 12 gives "12" and a nested object gives its
            // JSON text.
            return String.valueOf(value);
        }
        if (raw == int.class || raw == Integer.class) {
            // Numbers are narrowed with intValue, so 12.9 gives 12; strings are trimmed and
            // parsed, and a non-numeric string throws and fails the whole parse. The other numeric
            // branches below follow the same rule.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (raw == float.class || raw == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        }
        if (raw == short.class || raw == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString().trim());
        }
        if (raw == byte.class || raw == Byte.class) {
            return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(value.toString().trim());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                // Nonzero numbers mean true, so 1 gives true and 0 gives false; strings other than
                // "true" in any case give false.
                return ((Number) value).intValue() != 0;
            }
            return Boolean.parseBoolean(value.toString().trim());
        }
        if (raw == Object.class) {
            // An Object target keeps the org.json value itself, so a nested object stays a
            // JSONObject.
            return value;
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                // Enum names must match exactly, case included; an unknown name yields null rather
                // than an error.
                if (((Enum<?>) constant).name().equals(value.toString())) {
                    return constant;
                }
            }
            return null;
        }
        if (raw.isArray()) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            Class<?> component = raw.getComponentType();
            // The array length equals the JSON array length; elements are converted with the
            // component class alone, with no generic information.
            Object result = Array.newInstance(component, array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.opt(i), component, component));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            // The item type comes from the declared generic type, for example List<Shop> gives
            // Shop; a raw List gives Object, so items stay JSON values.
            Type itemType = typeArgument(type, 0);
            Class<?> itemRaw = rawClass(itemType);
            // The result is always an ArrayList, so the declared type must accept one, such as
            // List or Collection.
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), itemRaw, itemType));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            JSONObject object = (JSONObject) value;
            // Index 1 is V of Map<K,V>; keys are kept as the JSON strings whatever K is declared
            // as, and the result is always a HashMap.
            Type valueType = typeArgument(type, 1);
            Class<?> valueRaw = rawClass(valueType);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.opt(key), valueRaw, valueType));
            }
            return map;
        }
        if (value instanceof JSONObject) {
            // Only a JSON object can fill a bean; any other value for a bean class falls through
            // to null.
            return toBean((JSONObject) value, raw);
        }
        return null;
    }

    /**
     * Creates the object with its declared no-argument constructor, private or not, then fills
     * each data field whose name is a key in the JSON, walking from clazz up to but excluding
     * Object. Interfaces and abstract classes yield null; a class without a no-arg constructor
     * throws and fails the parse.
     */
    private static Object toBean(JSONObject object, Class<?> clazz) throws Exception {
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            return null;
        }
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Keys absent from the JSON leave the field at whatever the constructor set.
                if (!isDataField(field) || !object.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                // 子类字段优先: 已由子类赋值的同名键不再覆盖
                if (c != clazz && hasDataField(clazz, c, field.getName())) {
                    continue;
                }
                Object fieldValue = convert(object.opt(field.getName()), field.getType(), field.getGenericType());
                // A null result is never set on a primitive field, since Field.set rejects null
                // there; reference fields do receive null.
                if (fieldValue != null || !field.getType().isPrimitive()) {
                    field.set(bean, fieldValue);
                }
            }
        }
        return bean;
    }

    /**
     * Maps a Java value to what org.json can hold: null becomes JSONObject.NULL, strings, numbers
     * and booleans pass through, other char sequences and characters become strings, enums their
     * name, arrays and collections a JSONArray, maps a JSONObject, and any other object a
     * JSONObject of its data fields.
     */
    private static Object toJsonValue(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                // Null elements stay as JSON null inside arrays and collections, while null map
                // values and null fields are left out.
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    // Keys are turned into text with String.valueOf, so a key 5 becomes "5".
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
            }
            return object;
        }
        JSONObject object = new JSONObject();
        // The walk starts at the runtime class, so a subclass field is written first and a
        // superclass field of the same name is then skipped by the has check.
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isDataField(field) || object.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object fieldValue = field.get(value);
                if (fieldValue != null) {
                    object.put(field.getName(), toJsonValue(fieldValue));
                }
            }
        }
        return object;
    }

    /**
     * Only instance state counts: static, transient and synthetic fields, such as an inner class's
     * reference to its outer instance, are ignored when reading and when writing.
     */
    private static boolean isDataField(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic();
    }

    /**
     * True when some class from 'from' up to but excluding upTo declares a data field with this
     * name; toBean uses it to see whether a subclass already owns the key.
     */
    private static boolean hasDataField(Class<?> from, Class<?> upTo, String name) {
        for (Class<?> c = from; c != null && c != upTo; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isDataField(field) && field.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the generic argument at index, or Object when the type is a plain class or has too
     * few arguments; for example Map<String, Shop> with index 1 gives Shop.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > index) {
                return args[index];
            }
        }
        return Object.class;
    }

    /**
     * Reduces a Type to a class for branching: a class stays itself, List<Shop> becomes List, and
     * wildcards or type variables become Object, so their values stay JSON values.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    /**
     * Zero value per primitive, boxed; int and any primitive not checked above fall through to
     * Integer 0.
     */
    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    /*-------------------- 点击 / 输入校验 --------------------*/

    /**
     * 与上一次点击的间隔不足500毫秒时返回true
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // Clicks at 1000 ms and 1300 ms give 300, under 500, so the second returns true; a click
        // at 1600 ms measures 600 from 1000 and passes. A negative interval from a clock moved
        // back counts as a new click and resets the stamp.
        if (interval >= 0 && interval < DOUBLE_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 手机号码: 11位, 1开头
     */
    public static boolean isMobileNumber(String number) {
        // Surrounding spaces are ignored; null returns false.
        return number != null && MOBILE_PATTERN.matcher(number.trim()).matches();
    }

    /**
     * 固定电话号码, 例如 028-12345678
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE_PATTERN.matcher(number.trim()).matches();
    }

    /**
     * 密码须为6到16位字母或数字
     */
    public static boolean isValidPassword(String pwd) {
        // Unlike the phone checks the password is not trimmed, so a leading or trailing space
        // makes it invalid.
        return pwd != null && PASSWORD_PATTERN.matcher(pwd).matches();
    }

    /**
     * 32位小写十六进制MD5
     */
    public static String md5(String str) {
        if (str == null) {
            // Null is hashed as the empty string instead of being rejected.
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte to two hex digits, so byte -1 gives "ff"
                // rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers never receive a null hash.
            throw new IllegalStateException(e);
        }
    }

    /*-------------------- 格式化 --------------------*/

    /**
     * 分转元, 保留两位小数, 例如 1234 -> "12.34"
     */
    public static String formatMoney(long fen) {
        // Negative amounts keep the sign, for example -5 gives "-0.05".
        return new DecimalFormat("0.00").format(fen / 100.0);
    }

    /**
     * 人数/次数: 一万以下原样显示, 以上显示为"x.x万"
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // At most one decimal, trailing zero dropped: 12345 gives "1.2万" and 20000 gives "2万";
        // DecimalFormat rounds half to even, so 12500 also gives "1.2万".
        return new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    /**
     * 距离(米): 一千米以下显示"x米", 以上显示"x.x公里"
     */
    public static String formatDistanceChinese(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // For example 1000 gives "1公里" and 1250 gives "1.2公里", because 1.25 rounds half to even.
        return new DecimalFormat("0.#").format(meters / 1000.0) + "公里";
    }

    /**
     * @param loc 店铺位置 [经度, 纬度]
     * @return 与(latitude, longitude)之间的距离文字
     */
    public static String getDistanceText(List<Double> loc, double latitude, double longitude) {
        // loc holds longitude first and latitude second, the reverse of the argument order, and
        // needs at least two entries.
        double lng1 = Math.toRadians(loc.get(0));
        double lat1 = Math.toRadians(loc.get(1));
        double lng2 = Math.toRadians(longitude);
        double lat2 = Math.toRadians(latitude);
        // Haversine formula on a sphere with the equatorial Earth radius of 6378137 m; two points
        // 0.01 degree of latitude apart give about 1113 m, shown as "1.1公里".
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        double meters = 2 * 6378137.0 * Math.asin(Math.sqrt(a));
        // Rounded to whole meters before formatting.
        return formatDistanceChinese((int) Math.round(meters));
    }

    public static String formatTime(long timeMillis, String pattern) {
        // A new SimpleDateFormat per call, so no formatter is shared between threads; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 把fromPattern格式的日期文字转换为toPattern格式; 无法解析时原样返回
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            // Only ParseException is caught; an invalid pattern still throws.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 是否与今天是同一天
     */
    public static boolean isSameDay(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        // Year and day of year in the default time zone must both match, so 23:59 and 00:01 on
        // consecutive days are different days.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 统一换行符为"\n"
     */
    public static String normalizeNewlines(String text) {
        if (text == null) {
            return null;
        }
        // CRLF is replaced first so it becomes one \n, then any lone CR; "a\r\nb\rc" gives
        // "a\nb\nc".
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /*-------------------- 地址 --------------------*/

    /**
     * 用户头像/店铺图标的地址. 上传时的文件名与目录(hxpath)和这里一致: user/ 或 store/ 加
     * "icon_" + md5("example" + id) + ".jpg"
     */
    public static String getImageUrl(int imageType, long id) {
        // The full address is the data base from buildDataUrl, the folder "store" or "user", and
        // the file name from the nameOnly overload.
        return ApiUrls.buildDataUrl(imageFolder(imageType) + "/" + getImageUrl(imageType, id, true));
    }

    /**
     * @param nameOnly true 时只返回文件名(上传用的键), 否则返回完整地址
     */
    public static String getImageUrl(int imageType, long id, boolean nameOnly) {
        // false goes to the two-argument form, which calls back with true, so the two overloads
        // stop after one round.
        if (!nameOnly) {
            return getImageUrl(imageType, id);
        }
        // The id is appended to a fixed prefix before hashing, so the file name depends only on
        // the id, not on the image type.
        return "icon_" + md5("example" + id) + ".jpg";
    }

    private static String imageFolder(int imageType) {
        // Any type other than STORE_ICON, unknown values included, uses the user folder.
        return imageType == ImageType.STORE_ICON ? "store" : "user";
    }

    /**
     * 图片服务器上按尺寸缩放的地址: 路径编码后加尺寸后缀
     */
    public static String getEncodedImageUrl(String path, PicItemSize size) {
        // Uri.encode keeps slashes so path segments stay intact while spaces and non-ASCII
        // characters are percent-encoded; the size suffix is appended after encoding and is not
        // encoded itself.
        return ApiUrls.buildPicUrl(Uri.encode(path, "/") + size.getFormat());
    }

    /**
     * 在页面地址后附加类型和id参数
     */
    public static String buildShareUrl(String url, int type, long id) {
        if (url == null) {
            url = "";
        }
        // "&" is used when the address already has a query: ("p?a=1", 2, 7) gives
        // "p?a=1&type=2&id=7", and a null address gives "?type=2&id=7".
        return url + (url.contains("?") ? "&" : "?") + "type=" + type + "&id=" + id;
    }

    public static String buildShareUrl(String url, int type, long id, int period) {
        // period follows id, for example "...&id=7&period=3".
        return buildShareUrl(url, type, id) + "&period=" + period;
    }

    /*-------------------- 文件 --------------------*/

    /**
     * 本地图片临时目录下的文件路径
     */
    public static String getLocalFilePath(String fileName) {
        // Creates the temp image directory when absent; the file itself is not created.
        File dir = new File(AppConstants.IMG_TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static void deleteLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // Empty paths and missing files are ignored, and the result of the delete is not
            // reported.
            file.delete();
        }
    }

    /**
     * 应用缓存目录下的子目录, 以分隔符结尾
     */
    public static String getCacheDirPath(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 文件存在且修改时间在maxAgeMs之内
     */
    public static boolean isFileFresh(File file, long maxAgeMs) {
        if (file == null || !file.exists()) {
            return false;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        // With maxAgeMs 60000 a file modified 30 s ago is fresh; a negative age, from a
        // modification time in the future, counts as not fresh.
        return age >= 0 && age < maxAgeMs;
    }

    /**
     * 读取整个文件; 读取失败返回null
     */
    public static String readFileToString(String path) {
        BufferedReader reader = null;
        try {
            // Decoded as UTF-8 whatever the platform default, read in chunks of 4096 chars.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally, so the file is released on success and on a read error alike.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*-------------------- 界面 --------------------*/

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives 15, and 3 dp
        // gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the system status bar dimension by name; 0 when no such resource exists.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token tells the input method which window to hide the keyboard
            // from, so the view should be attached.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput2(Context context, EditText editText) {
        // Focus is taken first so the keyboard opens for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /*-------------------- 应用信息 --------------------*/

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the package lookup fails.
            return "";
        }
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // The first running process with a matching pid gives the name; null when the
                    // service, the list or the pid is missing.
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }
}
