/*
 * Detail response for one item, adding to the list item bean a link triple, a note, a prompt and a
 * confirm time. It also adds three nested parts: the address, the pickup store and the shipment.
 * Each nested part is a separate object that may be null, so callers read its fields only after a
 * null check.
 */
package com.alnevex.base.http.entity;

/**
 * 物品详情: the list item's fields plus where and how it is delivered.
 */
public class UserGetHarvestInfoRes extends MyHarvestBean {
    private int type;
    private long link_id;
    /**
     * type, link_id and link_period are primitives that read 0 when never set.
     */
    private int link_period;
    private String note;
    /**
     * prompt and confirmtime, like delivery, have no setter in this class.
     */
    private String prompt;
    private long confirmtime;
    private AddressBean address;
    private StoreInfo store;
    private DeliveryInfo delivery;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLink_id() {
        return link_id;
    }

    public void setLink_id(long link_id) {
        this.link_id = link_id;
    }

    public int getLink_period() {
        return link_period;
    }

    public void setLink_period(int link_period) {
        this.link_period = link_period;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPrompt() {
        return prompt;
    }

    public long getConfirmtime() {
        return confirmtime;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public StoreInfo getStore() {
        return store;
    }

    public void setStore(StoreInfo store) {
        this.store = store;
    }

    public DeliveryInfo getDelivery() {
        return delivery;
    }

    /**
     * 自提商家
     */
    public static class StoreInfo {
        /**
         * Pickup store fields: an address line and a phone, both null until set.
         */
        private String address;
        private String phone;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * 物流: name is the company, number the waybill.
     */
    public static class DeliveryInfo {
        private String name;
        private String number;
        /**
         * A long that reads 0 when never set; this class does no conversion or formatting of it.
         */
        private long time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
