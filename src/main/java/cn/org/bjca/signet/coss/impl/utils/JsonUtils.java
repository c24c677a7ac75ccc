/*
 * Converts objects to and from JSON through one shared Gson instance, turning any exception into a
 * fallback of "{}", null or an empty list. Separately, it hand-parses text shaped like [{name=A,
 * mobile=1}, {msspId='x'}], which is not JSON, into CossQueryAuthorizeInfo objects. parseInfoList
 * strips the outer brackets, splitTopLevelObjects cuts the text at each balanced closing brace,
 * parseInfo strips each object's braces, splitFields splits on unquoted commas, and applyInfoField
 * copies the recognized keys onto setters.
 */
package cn.org.bjca.signet.coss.impl.utils;

import cn.org.bjca.signet.coss.bean.CossQueryAuthorizeInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsonUtils {

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Null input fails in trim and is caught, so it returns null, as empty text or a type
            // mismatch also do.
            return gson.fromJson(json.trim(), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {

        List<T> list = new ArrayList<>();

        try {
            String trimmed = json.trim();
            // Builds the type T[] so Gson reads a JSON array, then copies it into a mutable list.
            // For empty text Gson returns null, addAll throws, and the catch leaves the list
            // empty.
            Type type = TypeToken.getArray(TypeToken.get(classOfT).getType()).getType();
            Collections.addAll(list, gson.fromJson(trimmed, type));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<CossQueryAuthorizeInfo> parseInfoList(String listString) {

        List<CossQueryAuthorizeInfo> entities = new ArrayList<>();

        // "[]" passes and yields an empty list; only null input or a missing bracket throws.
        if (listString == null || !listString.startsWith("[") || !listString.endsWith("]")) {
            throw new IllegalArgumentException("Invalid input format");
        }

        // 去掉首尾的 [ 和 ]
        String content = listString.substring(1, listString.length() - 1).trim();
        List<String> entityStrings = splitTopLevelObjects(content);

        for (String s : entityStrings) {
            CossQueryAuthorizeInfo entity = parseInfo(s.trim());
            if (entity != null) {
                entities.add(entity);
            }
        }

        return entities;
    }

    private static List<String> splitTopLevelObjects(String input) {
        List<String> result = new ArrayList<>();
        if (input.isEmpty()) return result;

        int braceCount = 0;
        StringBuilder current = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            if (c == '{') {
                braceCount++;
            } else if (c == '}') {
                braceCount--;
            }

            current.append(c);

            // An object ends where the depth returns to zero on '}', so "{a=1}, {b={c}}" yields
            // "{a=1}" and "{b={c}}"; braces inside quoted values are counted too.
            if (braceCount == 0 && (c == '}')) {
                // 一个实体结束了
                result.add(current.toString().trim());
                // After each object only commas and spaces are skipped. Any other separator leads
                // the next piece until trim removes it, and trailing text without a closing brace
                // is never added.
                current = new StringBuilder();

                // 跳过中间的逗号和空格
                while (i + 1 < input.length() && (input.charAt(i + 1) == ',' || input.charAt(i + 1) == ' ')) {
                    i++;
                }
            }
        }

        return result;
    }

    private static CossQueryAuthorizeInfo parseInfo(String entityString) {

        if (!entityString.startsWith("{") || !entityString.endsWith("}")) {
            return null;
        }

        String content = entityString.substring(1, entityString.length() - 1).trim();
        // An entity is returned even if no field matches, so "{}" yields an empty object rather
        // than null.
        CossQueryAuthorizeInfo entity = new CossQueryAuthorizeInfo();

        List<String> fields = splitFields(content);
        for (String field : fields) {
            applyInfoField(field, entity);
        }

        return entity;
    }

    /**
     * Commas inside a quoted value do not split it. A quote opens a value only right after '=', so an
     * apostrophe inside an unquoted value, as in O'Brien, is plain text. An empty last field is
     * dropped, but an empty middle field, as in "a=1,,b=2", is kept and later rejected by splitKeyValue.
     */
    private static List<String> splitFields(String content) {
        List<String> fields = new ArrayList<>();
        boolean insideQuotes = false;
        char quoteChar = 0;
        StringBuilder currentField = new StringBuilder();

        // 逐字符遍历
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);

            // quoteChar remembers the opening quote, so in name="it's" the apostrophe does not
            // close the value; the quotes stay in the field for unquote to strip.
            if ((c == '"' || c == '\'') && (insideQuotes ? c == quoteChar : currentField.toString().trim().endsWith("="))) {
                insideQuotes = !insideQuotes;
                quoteChar = c;
                currentField.append(c);
            } else if (c == ',' && !insideQuotes) {
                // 只有当不在引号内的逗号才分割
                fields.add(currentField.toString().trim());
                currentField = new StringBuilder();
            } else {
                currentField.append(c);
            }
        }

        // 添加最后一个字段
        if (currentField.length() > 0) {
            fields.add(currentField.toString().trim());
        }

        return fields;
    }

    private static void applyInfoField(String field, CossQueryAuthorizeInfo entity) {
        String[] parts = splitKeyValue(field);
        if (parts == null) return;

        String key = parts[0].trim();
        String value = unquote(parts[1].trim());
        // Unknown keys are ignored.
        switch (key) {
            case "msspId":
                entity.setMsspId(value);
                break;
            case "department":
                entity.setDepartment(value);
                break;
            case "requireCert":
                entity.setRequireCert(value);
                break;
            case "name":
                entity.setName(value);
                break;
            case "mobile":
                entity.setMobile(value);
                break;
        }
    }

    private static String[] splitKeyValue(String field) {
        int idx = field.indexOf('=');
        // Splits at the first '=', so "a=b=c" gives key a and value b=c; a field with no '=' or an
        // empty key, as in "=x", returns null.
        if (idx <= 0) return null;
        return new String[]{field.substring(0, idx), field.substring(idx + 1)};
    }

    private static String unquote(String value) {
        // Strips one pair only when both ends use the same quote: 'abc' becomes abc, while "abc'
        // stays as is.
        return ((value.startsWith("\"") && value.endsWith("\"")) || (value.startsWith("'") && value.endsWith("'")))
                ? value.substring(1, value.length() - 1)
                : value;
    }

}
