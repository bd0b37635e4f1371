/*
 * Fills fields marked with BindRes with ids from ViewUtils.getResId. The lookup name is the
 * annotation's name, or, when that is empty, the field name split by StringUtils.splitByUpperCase.
 * inject reads the object's own declared fields and then recurses through each superclass, so
 * inherited fields are filled too.
 */
package com.norrovel.dating.lib.viewinject.utils;

import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindRes;

import java.lang.reflect.Field;

/**
 *
 * @class BindResUtils
 * 
 * @description res文件类id类型绑定
 */
public class BindResUtils {

	/**
	 * 绑定资源类工具类单例
	 */
	private static BindResUtils mBindResUtils;

	private BindResUtils() {
	}

	/**
	 * 
	 * @return BindResUtils 返回绑定资源类工具类单例
	 */
	public static BindResUtils getInstance() {
		// The single instance is created on the first call.
		if (mBindResUtils == null) {
			mBindResUtils = new BindResUtils();
		}
		return mBindResUtils;
	}

	/**
	 * 
	 * @Description 反射加载注解属性值
	 * @param obj
	 */
	public void inject(Object obj) {
		Class<?> clazz = obj.getClass();
		if (clazz != null) { // fields
			Field[] fields = clazz.getDeclaredFields();
			initResMethod(clazz, fields, obj);
		}

	}

	private void initResMethod(Class<?> clazz, Field[] fields, Object obj) {
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				// Annotation
				BindRes bindRes = field.getAnnotation(BindRes.class);
				if (bindRes != null) {
					try {
						int resId = -1;
						// An empty annotation name means the lookup name comes from the field's
						// own name.
						if ("".equals(bindRes.name())) {
							// 根据注解类型生成类型对应的名字
							String name = StringUtils.splitByUpperCase(field.getName());
							resId = ViewUtils.getResId(name, bindRes.type());
						} else {
							resId = ViewUtils.getResId(bindRes.name(), bindRes.type());
						}
						// A result of -1 means not found, and the field keeps its value.
						if (resId != -1) { // 赋值
							// Needed so that private fields can be written by reflection.
							field.setAccessible(true); // 设置访问权限
							field.set(obj, resId);
						}
					} catch (Throwable e) {
						// A failure on one field is printed, and the loop goes on to the next
						// field.
						e.printStackTrace();
					}
				}
			}
		}
		// 继承类的父类时，递归调用
		Class<?> superClass = clazz.getSuperclass();
		// Each level reads only that class's declared fields and writes them into the same obj;
		// recursion stops at Object, whose superclass is null.
		if (superClass != null) {
			Field[] superFields = superClass.getDeclaredFields();
			initResMethod(superClass, superFields, obj);
		}
	}
}
