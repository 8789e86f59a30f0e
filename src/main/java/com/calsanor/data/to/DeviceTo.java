/*
 * Describes one headset as Gson reads it: every value sits in a one-field wrapper, most as text
 * and three as ints. Because the whole object is saved as the chosen headset, the wrappers are
 * Serializable as well, and the fixed serialVersionUID values keep stored headsets readable while
 * the fields stay compatible.
 */
package com.calsanor.data.to;

import java.io.Serializable;

/**
 * One VR headset of resource/v2/listDevice: its name, platform, lens distortion (DP_*), field of
 * view (FOV_*, degrees), lens geometry and scene distances. Every field comes wrapped as
 * {"value": ...}. Saved whole as the chosen headset, so it and its parts are Serializable.
 */
public class DeviceTo implements Serializable {

    /**
     * Changing this number, or the type of any field, makes headsets saved earlier fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private NameBean name;
    /**
     * Numeric lens and view values arrive as strings, so callers parse them; a field missing from
     * the JSON leaves its wrapper null.
     */
    private ValueBean platform;
    private ValueBean DP_r_k1;
    private ValueBean DP_r_k2;
    private ValueBean DP_g_k1;
    private ValueBean DP_g_k2;
    private ValueBean DP_b_k1;
    private ValueBean DP_b_k2;
    private ValueBean FOV_up;
    private ValueBean FOV_down;
    private ValueBean FOV_left;
    private ValueBean FOV_right;
    private ValueBean BTC_dist;
    private ValueBean PD_max;
    private ValueBean OD_max;
    /**
     * These three are ints read through IntBean, whose value stays 0 when the wrapper is present
     * but has no value key.
     */
    private IntBean BTC_type;
    private IntBean homeUI_distance;
    private IntBean cinema_distance;

    public NameBean getName() {
        return name;
    }

    public ValueBean getPlatform() {
        return platform;
    }

    public ValueBean getDP_r_k1() {
        return DP_r_k1;
    }

    public ValueBean getDP_r_k2() {
        return DP_r_k2;
    }

    public ValueBean getDP_g_k1() {
        return DP_g_k1;
    }

    public ValueBean getDP_g_k2() {
        return DP_g_k2;
    }

    public ValueBean getDP_b_k1() {
        return DP_b_k1;
    }

    public ValueBean getDP_b_k2() {
        return DP_b_k2;
    }

    public ValueBean getFOV_up() {
        return FOV_up;
    }

    public ValueBean getFOV_down() {
        return FOV_down;
    }

    public ValueBean getFOV_left() {
        return FOV_left;
    }

    public ValueBean getFOV_right() {
        return FOV_right;
    }

    public ValueBean getBTC_dist() {
        return BTC_dist;
    }

    public ValueBean getPD_max() {
        return PD_max;
    }

    public ValueBean getOD_max() {
        return OD_max;
    }

    public IntBean getBTC_type() {
        return BTC_type;
    }

    public IntBean getHomeUI_distance() {
        return homeUI_distance;
    }

    public IntBean getCinema_distance() {
        return cinema_distance;
    }

    /**
     * Each nested class is Serializable in its own right, since default serialization writes the
     * whole object graph and any non-Serializable field would make saving throw
     * NotSerializableException.
     */
    public static class NameBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ValueBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class IntBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int value;

        public int getValue() {
            return value;
        }
    }
}
