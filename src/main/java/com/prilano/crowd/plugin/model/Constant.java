/*
 * Holds shared constants; the private constructor prevents instances.
 */
package com.prilano.crowd.plugin.model;

public class Constant {


    /**
     * 目录名称，新建目录默认TPIDM
     */
    public static final String TP_DIRECTORY = "TPIDM";


    private Constant() {

    }

}
