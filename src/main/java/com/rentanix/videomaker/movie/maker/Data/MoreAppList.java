/*
 * Gson target for the more-apps response: fields are filled by name through the SerializedName
 * keys, and only getters are exposed.
 */
package com.rentanix.videomaker.movie.maker.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The more-apps server's answer: {"DATA":[{"name":..,"icon":..,"package_name":..}]}. */
public class MoreAppList {

    @SerializedName("DATA")
    private List<AppEntry> data = new ArrayList<>();

    public List<AppEntry> getData() {
        return data;
    }

    /** One listed app: its name, icon URL and package name. */
    public static class AppEntry {
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        @SerializedName("package_name")
        private String packageName;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
