package com.license.vo;

import java.io.Serializable;

/**
 * 授权信息, read from the licence file. expiresDate uses the layout yyyy-mm-dd hh:mm:ss.f.
 */
public class License implements Serializable {
    /**
     * With no serialVersionUID declared, the serial id follows the class shape and changes
     * whenever a field changes.
     */
    private String expiresDate;
    private String macAddr;

    public String getExpiresDate() {
        return expiresDate;
    }

    public String getMacAddr() {
        return macAddr;
    }
}
