/*
 * Declares an empty public class with no fields or methods.
 */
package com.obmetro.selnelix.in.helper.plugin.qiyu;

public class OkQiyuSdkImp  {
}
