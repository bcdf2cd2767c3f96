/*
 * Serializable carrier of public String fields with no accessors, built on BaseEntry, so it can
 * travel inside Intent extras or Bundles.
 */
package com.app.tianqi.zwtj.models.custom;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;

public class ZeriBundleEntry extends BaseEntry implements Serializable {

    public String id;
    public String type;
    public String name;
    public String birth;
    public String is_leap;
    public String two_lunar;
    public String two_leap;
    public String both_birth;
    public String is_lunar;
}
