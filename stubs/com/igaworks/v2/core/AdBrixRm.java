/*
 * Stand-in for the AdBrix Remastered SDK (an ad and analytics service, not the real SDK): every
 * call logs, under the tag "AdBrixRm", what it was sent instead of reporting it to a server.
 */
package com.igaworks.v2.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Mirrors the SDK's static entry points and builder models so callers compile and run offline;
 * each report ends in one Log.i line, and the models exist only to render their fields into that
 * line, with AttrModel printed as a JSON object in insertion order.
 */
public class AdBrixRm {
    private static final String TAG = "AdBrixRm";

    public enum Currency { KR_KRW }

    public enum CommercePaymentMethod { MobilePayment }

    public static void login(String userId) {
        Log.i(TAG, "login " + userId);
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    public static void event(String eventName, AttrModel attrModel) {
        Log.i(TAG, "event " + eventName + " " + attrModel);
    }

    public static class AttrModel {
        private final Map<String, Object> attrs = new LinkedHashMap<String, Object>();

        public AttrModel setAttrs(String key, Object value) {
            attrs.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return new JSONObject(attrs).toString();
        }
    }

    public static class CommerceCategoriesModel {
        @Override
        public String toString() {
            // Always gives an empty list, since this stub stores no categories; the SDK's model
            // carries the categories set on it.
            return "[]";
        }
    }

    public static class CommerceProductModel {
        private String productId;
        private String productName;
        private double price;
        private int quantity;
        private double discount;
        private Currency currency;
        private CommerceCategoriesModel category;
        private AttrModel attrModel;

        public CommerceProductModel setProductID(String productId) { this.productId = productId; return this; }

        public CommerceProductModel setProductName(String productName) { this.productName = productName; return this; }

        public CommerceProductModel setPrice(double price) { this.price = price; return this; }

        public CommerceProductModel setQuantity(int quantity) { this.quantity = quantity; return this; }

        public CommerceProductModel setDiscount(double discount) { this.discount = discount; return this; }

        public CommerceProductModel setCurrency(Currency currency) { this.currency = currency; return this; }

        public CommerceProductModel setCategory(CommerceCategoriesModel category) { this.category = category; return this; }

        public CommerceProductModel setAttrModel(AttrModel attrModel) { this.attrModel = attrModel; return this; }

        @Override
        public String toString() {
            return "{productId=" + productId + ", productName=" + productName + ", price=" + price
                    + ", quantity=" + quantity + ", discount=" + discount + ", currency=" + currency
                    + ", category=" + category + ", attrs=" + attrModel + "}";
        }
    }

    public static class CommonProperties {
        public static class Purchase {
            private AttrModel attrModel;

            public Purchase setAttrModel(AttrModel attrModel) {
                this.attrModel = attrModel;
                return this;
            }
        }
    }

    public static class Common {
        public static void purchase(String orderId, ArrayList<CommerceProductModel> products, Double discount,
                Double total, CommercePaymentMethod method, CommonProperties.Purchase properties) {
            Log.i(TAG, "purchase " + orderId + " products=" + products + " discount=" + discount + " total=" + total
                    + " method=" + method + " attrs=" + properties.attrModel);
        }
    }

    public static class GameProperties {
        public static class LevelAchieved {
            private int level;
            private AttrModel attrModel;

            public LevelAchieved setLevel(int level) {
                this.level = level;
                return this;
            }

            public LevelAchieved setAttrModel(AttrModel attrModel) {
                this.attrModel = attrModel;
                return this;
            }
        }
    }

    public static class Game {
        public static void levelAchieved(GameProperties.LevelAchieved levelAchieved) {
            Log.i(TAG, "levelAchieved " + levelAchieved.level + " " + levelAchieved.attrModel);
        }
    }
}
