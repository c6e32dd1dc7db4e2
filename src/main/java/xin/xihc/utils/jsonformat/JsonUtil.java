/*
 * Wraps one shared Jackson ObjectMapper to parse JSON text into objects, convert one object shape
 * into another, and write objects as JSON text, optionally reformatted by JsonFormat. Every public
 * method gets the mapper through getObjectMapper, which reapplies the lenient settings each time.
 * Failures are logged through LogFileUtil and turned into a null return, so callers cannot tell
 * null input from a failed parse or conversion.
 */
package xin.xihc.utils.jsonformat;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import xin.xihc.utils.logfile.LogFileUtil;

public final class JsonUtil{

	/**
	 * Static and shared by all callers, so any configuration change made on the returned mapper
	 * affects every later call.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	public static ObjectMapper getObjectMapper(){
		// 允许使用未带引号的字段名
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

		// Unknown JSON properties are skipped instead of failing, so {"a":1,"x":2} read into a
		// type with only a gives an object with a set.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		return mapper;
	}

	/**********************************************************反序列化***********************************************************/
	public static <T> T readValue(String content, Class<T> valueType) {
		// An empty string is treated like null and returns null without reaching Jackson.
		if (null == content || "".equals(content)) {
			return null;
		}

		try {

			return getObjectMapper().readValue(content, valueType);

		} catch (Exception e) {
			LogFileUtil.exception("JsonUtil", e);
			return null;
		}
	}

	public static <T> T readValue(String content, TypeReference<T> valueTypeRef) {
		if (null == content || "".equals(content)) {
			return null;
		}

		try {

			return getObjectMapper().readValue(content, valueTypeRef);

		} catch (Exception e) {
			LogFileUtil.exception("JsonUtil", e);
			return null;
		}
	}
	
	/**
	 * 将map转换为bean
	 * @param obj
	 * @param valueType
	 * @return
	 */
	public static <T> T convertValue(Object obj, Class<T> valueType) {
		if (null == obj) {
			return null;
		}

		try {

			// Turns a Map whose keys match bean properties into that bean; a mismatched value is
			// logged and null is returned.
			return getObjectMapper().convertValue(obj, valueType);

		} catch (Exception e) {
			LogFileUtil.exception("JsonUtil", e);
			return null;
		}
	}

	public static <T> T convertValue(Object obj, TypeReference<T> valueTypeRef) {
		if (null == obj) {
			return null;
		}

		try {

			return getObjectMapper().convertValue(obj, valueTypeRef);

		} catch (Exception e) {
			LogFileUtil.exception("JsonUtil", e);
			return null;
		}
	}

	/**********************************************************序列化********************************************************/
	/**
	 * 转为json字符串
	 * @param obj 要转换的对象
	 * @param pretty 格式化
	 * @return
	 */
	public static String toJsonString(Object obj, boolean pretty) {
		if (null == obj) {
			return null;
		}

		try {
			String jsonStr = getObjectMapper().writeValueAsString(obj);
			if(pretty){
				// Pretty printing happens on the already serialized string, not inside the mapper.
				jsonStr = JsonFormat.format(jsonStr);
			}
			
			return jsonStr;
		} catch (Exception e) {
			LogFileUtil.exception("JsonUtil", e);
			return null;
		}
	}

}
