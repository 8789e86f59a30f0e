package com.aldero.main.model.bean;

/**
 * The user QQ group (number and join link), each wrapped as {"value": ...}.
 */
public class QQInfoTo {
    private QqNumBean qqNum;
    private QqUrlBean qqUrl;

    public QqNumBean getQqNum() {
        return qqNum;
    }

    public QqUrlBean getQqUrl() {
        return qqUrl;
    }

    public static class QqNumBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class QqUrlBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
