/*
 * Shared reply fields: result "0" means success, and msg carries the server's text.
 */
package com.n.net.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public String result;

    public String msg;

    public boolean success() {
        return "0".equals(result);
    }

}
