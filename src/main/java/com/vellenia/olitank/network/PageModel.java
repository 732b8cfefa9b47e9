/*
 * Gson target for one page of tank templates. The response's data object holds a records list, and
 * each record carries brand, model, volume and the five spare fields with the meanings CarRequest
 * gives them. Gson fills fields by matching JSON keys to field names, so renaming a field stops it
 * being filled.
 */
package com.vellenia.olitank.network;

import java.util.List;

/**
 * One page of tank templates from app/dataCarTank/page: {"status": "200", "data": {"records": [...]}}.
 */
public class PageModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the JSON has no records key, since Gson leaves a missing field unset.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A stored template, with the fields of CarRequest.
         */
        public static class RecordsBean {

            private String brand;
            private String model;
            /**
             * Boxed, so a missing or null volume stays null rather than 0.
             */
            private Integer volume;
            private String spare1;
            private String spare2;
            private String spare3;
            private String spare4;
            private String spare5;

            public String getBrand() {
                return brand;
            }

            public String getModel() {
                return model;
            }

            public Integer getVolume() {
                return volume;
            }

            public String getSpare1() {
                return spare1;
            }

            public String getSpare2() {
                return spare2;
            }

            public String getSpare3() {
                return spare3;
            }

            public String getSpare4() {
                return spare4;
            }

            public String getSpare5() {
                return spare5;
            }
        }
    }
}
