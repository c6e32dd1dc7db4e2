/*
 * Re-indents a JSON string by parsing it into a tree with the mapper shared from JsonUtil, then
 * writing that tree back out with Jackson's default pretty printer.
 */
package xin.xihc.utils.jsonformat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * json格式化
 */
public final class JsonFormat{

	private JsonFormat(){}

	/**
	 * 将json字符串按层级缩进换行
	 * @param json json字符串
	 * @return 格式化后的json字符串
	 */
	public static String format(String json) throws JsonProcessingException {
		ObjectMapper mapper = JsonUtil.getObjectMapper();
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapper.readTree(json));
	}
}
