/*
 * Plain data holder for a plugin's name, versions and active flag.
 */
package com.app.ffcs.bean;

public class PluginBean {
    public long id;
    public String pluginName;
    public String  versionName;
    public int  versionCode;
    public int  pluginVersion;
    public boolean  active;
}
