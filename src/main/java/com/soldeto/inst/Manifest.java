/*
 * Defines one custom permission name as a string constant for code.
 */
package com.soldeto.inst;

 public final class Manifest {

  public static final class permission {

    /**
     * 自定义权限
     */
    public static final String JPUSH_MESSAGE = "com.soldeto.inst.permission.JPUSH_MESSAGE";
  }
}
