/*
 * Turns JSON text from the server into entity objects by reflection. getObject and getList parse a
 * JSONObject or a JSONArray and pass each object to toEntity, which creates the entity through its
 * no-argument constructor and copies its values in. Each declared int or String field takes the
 * value stored under the key of the same name. Any failure gives null for a single object, and an
 * empty list for a list.
 */
package com.example.beiqingnews.utils;

import com.example.beiqingnews.entity.Adver;
import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.entity.Special;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 解析后台返回的json：对象的键即实体的字段名，列表为json数组。
 * 列表在内容为空或出错时返回空列表，不返回null。
 */
public class JsonUtils {

	/** 启动广告；没有或出错返回null */
	public static Adver getLoadingAdver(String json) {
		return getObject(json, Adver.class);
	}

	public static ArrayList<News> getNewsList(String json) {
		return getList(json, News.class);
	}

	public static ArrayList<Special> getSpecials(String json) {
		return getList(json, Special.class);
	}

	public static ArrayList<Comment> getComments(String json) {
		return getList(json, Comment.class);
	}

	/** 收藏后返回的新闻；出错返回null */
	public static News getCollectNew(String json) {
		return getObject(json, News.class);
	}

	/** 新闻的收藏状态（"YES"/"NO"）；出错返回"" */
	public static String getCollection(String json) {
		News n = getObject(json, News.class);
		// An unparsable reply and a news item without a collected value both give "", so callers
		// only have to compare the string.
		return n == null || n.getCollected() == null ? "" : n.getCollected();
	}

	private static <T> T getObject(String json, Class<T> clazz) {
		try {
			return toEntity(new JSONObject(json), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A list is all or nothing: if any element fails to parse or convert, the elements already
	 * added are dropped.
	 */
	private static <T> ArrayList<T> getList(String json, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(toEntity(array.getJSONObject(i), clazz));
			}
		} catch (Exception e) {
			// Clearing here keeps callers from ever seeing a partial list, e.g. only the first two
			// items of a five-item array whose third entry is not an object.
			list.clear();
		}
		return list;
	}

	private static <T> T toEntity(JSONObject o, Class<T> clazz)
			throws ReflectiveOperationException, JSONException {
		// This needs a no-argument constructor that can be reached; without one it throws, and the
		// caller turns that into null or an empty list.
		T entity = clazz.newInstance();
		for (Field f : clazz.getDeclaredFields()) {
			// isNull is true both for a missing key and for JSON null, so such fields keep their
			// Java default (0 or null).
			if (Modifier.isStatic(f.getModifiers()) || o.isNull(f.getName())) {
				continue;
			}
			// This is needed so that private fields can be written.
			f.setAccessible(true);
			// Only int and String fields are filled; fields of any other type keep their default
			// value.
			if (f.getType() == int.class) {
				f.setInt(entity, o.getInt(f.getName()));
			} else if (f.getType() == String.class) {
				f.set(entity, o.getString(f.getName()));
			}
		}
		return entity;
	}
}
