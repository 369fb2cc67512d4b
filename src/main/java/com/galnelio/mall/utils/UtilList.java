package com.galnelio.mall.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UtilList<T> {
	/***
	 * 
	*集合中元素按对象字段排序
	 * @param list
	 * @param sortField  排序字段名
	 * @param Ascending  true 升序排列,false 降序排列
	 */
	public  List<T> sort(List<T> list,final String sortField,final Boolean Ascending) {
		Collections.sort(list, new Comparator<T>() {
			//实现接口使用内部类
			@Override
			public int compare(T item, T newItem) {
				int index=0;
				// Builds the getter name, "price" to "getPrice". sortField must be non-empty, and
				// the getter must take no arguments.
				String st_m = sortField.substring(0, 1).toUpperCase()+ sortField.replaceFirst("\\w", "");//把字符串的第一个字符大写
				 String m="get"+st_m;//得到要执行的方法名称
				 try {
					Method method = item.getClass().getMethod(m); //得到对象的"get...." 方法
					String method_item = method.invoke(item).toString();//获取参数1的值，转换成字符串类型(默认)
					String method_newItem = newItem.getClass().getMethod(m).invoke(newItem).toString(); //获取参数二的值，转换成字符串类型									
					// Values compare as strings, so "10" sorts before "9". A reflection failure
					// is rethrown as an unchecked exception.
					index=method_newItem.compareTo(method_item);	
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException("Cannot access " + m + " for sort field " + sortField, e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("Getter " + m + " failed for sort field " + sortField, e.getCause());
				} catch (NoSuchMethodException e) {
					throw new IllegalArgumentException("No public getter " + m + " for sort field " + sortField, e);
				}	
				if (Ascending) {
					// index is newItem against item, so negating it gives ascending order.
					return 0 - index;//从小到大
				}else {
					return  index;  //从大到小
				} 
			}
		});
		return list;
	}
}
