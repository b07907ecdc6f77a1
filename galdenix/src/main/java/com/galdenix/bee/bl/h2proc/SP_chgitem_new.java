/*
 * execute takes a chgitemno and returns without reading or changing any data.
 */
package com.galdenix.bee.bl.h2proc;

public class SP_chgitem_new {

  public static void execute(String pchgitemno) throws Exception {

  }
}
