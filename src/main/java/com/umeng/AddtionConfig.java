/*
 * Holds two static Class references, both null until they are assigned.
 */
package com.umeng;

import com.soldaro.common.IPublic;

public class AddtionConfig implements IPublic {
	 public static Class infoClazz=null;
	 public static Class addtionClazz=null;
}
