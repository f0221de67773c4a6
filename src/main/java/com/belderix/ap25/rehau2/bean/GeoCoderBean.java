/*
 * Models a JSON reply that pairs a coordinate with a formatted address, an address breakdown and a
 * list of nearby places, as a tree of plain beans that fastjson fills and writes. There is one
 * top-level status code and one result object. The result nests a lng/lat pair, the address parts
 * and the place list, and each place can nest its own point and a parent place. Every field
 * carries a @JSONField name, so the JSON key comes from the annotation and not from the m-prefixed
 * Java name: renaming a field leaves parsing unchanged, while editing an annotation changes which
 * key is read or written. Any key absent from the JSON leaves its field at the Java default (null
 * for objects, strings and lists, 0 or 0.0 for numbers), so callers must null-check each level
 * before walking down.
 */
package com.belderix.ap25.rehau2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GeoCoderBean {

    /**
     * Held as a raw int and never checked here; a reply without a status key leaves 0, which
     * cannot be told apart from a status of 0 that was actually sent.
     */
    @JSONField(name = "status")
    private int mStatus;
    /**
     * Null when the reply carries no result object; getResult() passes that null straight through,
     * so chained calls such as getResult().getLocation() throw NullPointerException on such a
     * reply.
     */
    @JSONField(name = "result")
    private ResultBean mResult;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public ResultBean getResult() {
        return mResult;
    }

    public void setResult(ResultBean result) {
        mResult = result;
    }

    /**
     * Body of the reply. The nested static classes hold no reference back to it, so each can be
     * built or parsed on its own. Every member is optional in practice, because a missing key
     * simply leaves the default.
     */
    public static class ResultBean {

        /**
         * Coordinate of the looked-up point; null when the key is absent, so check it before
         * reading lng or lat.
         */
        @JSONField(name = "location")
        private LocationBean mLocation;
        @JSONField(name = "formatted_address")
        private String mFormattedAddress;
        @JSONField(name = "business")
        private String mBusiness;
        @JSONField(name = "addressComponent")
        private AddressComponentBean mAddressComponent;
        @JSONField(name = "sematic_description")
        private String mSematicDescription;
        /**
         * Held as an int, whereas the address component's adcode is a String; the two codes are
         * not linked or compared anywhere in these classes.
         */
        @JSONField(name = "cityCode")
        private int mCityCode;
        /**
         * Typed list, so each array element is built as a PoisBean in the same order as the JSON
         * array. An absent key gives null rather than an empty list.
         */
        @JSONField(name = "pois")
        private java.util.List<PoisBean> mPois;
        /**
         * Declared with a wildcard element type, so the parser has no bean class to build and
         * elements come back in whatever generic form it uses for untyped values; cast each
         * element only after checking its type.
         */
        @JSONField(name = "roads")
        private java.util.List<?> mRoads;
        /**
         * Untyped in the same way as mRoads, so the same care applies when reading its elements.
         */
        @JSONField(name = "poiRegions")
        private java.util.List<?> mPoiRegions;

        public LocationBean getLocation() {
            return mLocation;
        }

        public void setLocation(LocationBean location) {
            mLocation = location;
        }

        public String getFormattedAddress() {
            return mFormattedAddress;
        }

        public void setFormattedAddress(String formattedAddress) {
            mFormattedAddress = formattedAddress;
        }

        public String getBusiness() {
            return mBusiness;
        }

        public void setBusiness(String business) {
            mBusiness = business;
        }

        public AddressComponentBean getAddressComponent() {
            return mAddressComponent;
        }

        public void setAddressComponent(AddressComponentBean addressComponent) {
            mAddressComponent = addressComponent;
        }

        public String getSematicDescription() {
            return mSematicDescription;
        }

        public void setSematicDescription(String sematicDescription) {
            mSematicDescription = sematicDescription;
        }

        public int getCityCode() {
            return mCityCode;
        }

        public void setCityCode(int cityCode) {
            mCityCode = cityCode;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this bean.
         */
        public java.util.List<PoisBean> getPois() {
            return mPois;
        }

        /**
         * Keeps the given list by reference; passing null clears the places, and getPois() then
         * returns null.
         */
        public void setPois(java.util.List<PoisBean> pois) {
            mPois = pois;
        }

        public java.util.List<?> getRoads() {
            return mRoads;
        }

        public void setRoads(java.util.List<?> roads) {
            mRoads = roads;
        }

        public java.util.List<?> getPoiRegions() {
            return mPoiRegions;
        }

        public void setPoiRegions(java.util.List<?> poiRegions) {
            mPoiRegions = poiRegions;
        }

        /**
         * Plain lng/lat pair. Both values are primitives, so a missing key reads as 0.0, and a
         * point at 0,0 looks the same as one with no data.
         */
        public static class LocationBean {

            @JSONField(name = "lng")
            private double mLng;
            @JSONField(name = "lat")
            private double mLat;

            public double getLng() {
                return mLng;
            }

            public void setLng(double lng) {
                mLng = lng;
            }

            public double getLat() {
                return mLat;
            }

            public void setLat(double lat) {
                mLat = lat;
            }
        }

        /**
         * Flat breakdown of the address into named levels. The fields are independent with no
         * cross-checks; for example, a district is never checked against its city or province.
         */
        public static class AddressComponentBean {

            @JSONField(name = "country")
            private String mCountry;
            /**
             * country_code is an int while both country_code_iso fields are Strings, so the same
             * country can be held in two types; a missing country_code reads as 0.
             */
            @JSONField(name = "country_code")
            private int mCountryCode;
            @JSONField(name = "country_code_iso")
            private String mCountryCodeIso;
            @JSONField(name = "country_code_iso2")
            private String mCountryCodeIso2;
            @JSONField(name = "province")
            private String mProvince;
            @JSONField(name = "city")
            private String mCity;
            /**
             * An int with no range enforced; it defaults to 0 when the key is absent.
             */
            @JSONField(name = "city_level")
            private int mCityLevel;
            @JSONField(name = "district")
            private String mDistrict;
            @JSONField(name = "town")
            private String mTown;
            /**
             * Held as a String, so a value sent as a JSON string keeps any leading zeros, unlike
             * the int cityCode on ResultBean.
             */
            @JSONField(name = "adcode")
            private String mAdcode;
            @JSONField(name = "street")
            private String mStreet;
            @JSONField(name = "street_number")
            private String mStreetNumber;
            /**
             * direction and distance are Strings, not numbers, so a caller needing a numeric
             * distance must parse it and handle null or non-numeric text; for example,
             * Integer.parseInt("12") gives 12 but Integer.parseInt(null) throws
             * NumberFormatException.
             */
            @JSONField(name = "direction")
            private String mDirection;
            @JSONField(name = "distance")
            private String mDistance;

            public String getCountry() {
                return mCountry;
            }

            public void setCountry(String country) {
                mCountry = country;
            }

            public int getCountryCode() {
                return mCountryCode;
            }

            public void setCountryCode(int countryCode) {
                mCountryCode = countryCode;
            }

            public String getCountryCodeIso() {
                return mCountryCodeIso;
            }

            public void setCountryCodeIso(String countryCodeIso) {
                mCountryCodeIso = countryCodeIso;
            }

            public String getCountryCodeIso2() {
                return mCountryCodeIso2;
            }

            public void setCountryCodeIso2(String countryCodeIso2) {
                mCountryCodeIso2 = countryCodeIso2;
            }

            public String getProvince() {
                return mProvince;
            }

            public void setProvince(String province) {
                mProvince = province;
            }

            public String getCity() {
                return mCity;
            }

            public void setCity(String city) {
                mCity = city;
            }

            public int getCityLevel() {
                return mCityLevel;
            }

            public void setCityLevel(int cityLevel) {
                mCityLevel = cityLevel;
            }

            public String getDistrict() {
                return mDistrict;
            }

            public void setDistrict(String district) {
                mDistrict = district;
            }

            public String getTown() {
                return mTown;
            }

            public void setTown(String town) {
                mTown = town;
            }

            public String getAdcode() {
                return mAdcode;
            }

            public void setAdcode(String adcode) {
                mAdcode = adcode;
            }

            public String getStreet() {
                return mStreet;
            }

            public void setStreet(String street) {
                mStreet = street;
            }

            public String getStreetNumber() {
                return mStreetNumber;
            }

            public void setStreetNumber(String streetNumber) {
                mStreetNumber = streetNumber;
            }

            public String getDirection() {
                return mDirection;
            }

            public void setDirection(String direction) {
                mDirection = direction;
            }

            public String getDistance() {
                return mDistance;
            }

            public void setDistance(String distance) {
                mDistance = distance;
            }
        }

        /**
         * One nearby place. Its point and parent_poi members are nested beans, so a place without
         * those keys has null for them.
         */
        public static class PoisBean {

            @JSONField(name = "addr")
            private String mAddr;
            @JSONField(name = "cp")
            private String mCp;
            /**
             * Same String typing for direction and distance as in AddressComponentBean, so the
             * same parsing caveat applies.
             */
            @JSONField(name = "direction")
            private String mDirection;
            @JSONField(name = "distance")
            private String mDistance;
            @JSONField(name = "name")
            private String mName;
            @JSONField(name = "poiType")
            private String mPoiType;
            /**
             * Position of the place as an x/y pair rather than the lng/lat used by LocationBean;
             * nothing in these classes converts between the two.
             */
            @JSONField(name = "point")
            private PointBean mPoint;
            @JSONField(name = "tag")
            private String mTag;
            @JSONField(name = "tel")
            private String mTel;
            @JSONField(name = "uid")
            private String mUid;
            @JSONField(name = "zip")
            private String mZip;
            /**
             * The enclosing place, when the JSON gives one and null otherwise, so check it before
             * calling getParentPoi().getName().
             */
            @JSONField(name = "parent_poi")
            private ParentPoiBean mParentPoi;

            public String getAddr() {
                return mAddr;
            }

            public void setAddr(String addr) {
                mAddr = addr;
            }

            public String getCp() {
                return mCp;
            }

            public void setCp(String cp) {
                mCp = cp;
            }

            public String getDirection() {
                return mDirection;
            }

            public void setDirection(String direction) {
                mDirection = direction;
            }

            public String getDistance() {
                return mDistance;
            }

            public void setDistance(String distance) {
                mDistance = distance;
            }

            public String getName() {
                return mName;
            }

            public void setName(String name) {
                mName = name;
            }

            public String getPoiType() {
                return mPoiType;
            }

            public void setPoiType(String poiType) {
                mPoiType = poiType;
            }

            public PointBean getPoint() {
                return mPoint;
            }

            public void setPoint(PointBean point) {
                mPoint = point;
            }

            public String getTag() {
                return mTag;
            }

            public void setTag(String tag) {
                mTag = tag;
            }

            public String getTel() {
                return mTel;
            }

            public void setTel(String tel) {
                mTel = tel;
            }

            public String getUid() {
                return mUid;
            }

            public void setUid(String uid) {
                mUid = uid;
            }

            public String getZip() {
                return mZip;
            }

            public void setZip(String zip) {
                mZip = zip;
            }

            public ParentPoiBean getParentPoi() {
                return mParentPoi;
            }

            public void setParentPoi(ParentPoiBean parentPoi) {
                mParentPoi = parentPoi;
            }

            /**
             * x/y doubles for a place. It has the same shape as PointBeanX but is a separate type,
             * so a value of one cannot be assigned to a field of the other without copying x and y
             * across.
             */
            public static class PointBean {

                @JSONField(name = "x")
                private double mX;
                @JSONField(name = "y")
                private double mY;

                public double getX() {
                    return mX;
                }

                public void setX(double x) {
                    mX = x;
                }

                public double getY() {
                    return mY;
                }

                public void setY(double y) {
                    mY = y;
                }
            }

            /**
             * A reduced set of the PoisBean keys (no cp, poiType, tel or zip), with its own point
             * type.
             */
            public static class ParentPoiBean {

                @JSONField(name = "name")
                private String mName;
                @JSONField(name = "tag")
                private String mTag;
                @JSONField(name = "addr")
                private String mAddr;
                /**
                 * Typed as PointBeanX, not PointBean, so code handling both a place and its parent
                 * must read the two points through their own getters.
                 */
                @JSONField(name = "point")
                private PointBeanX mPoint;
                @JSONField(name = "direction")
                private String mDirection;
                @JSONField(name = "distance")
                private String mDistance;
                @JSONField(name = "uid")
                private String mUid;

                public String getName() {
                    return mName;
                }

                public void setName(String name) {
                    mName = name;
                }

                public String getTag() {
                    return mTag;
                }

                public void setTag(String tag) {
                    mTag = tag;
                }

                public String getAddr() {
                    return mAddr;
                }

                public void setAddr(String addr) {
                    mAddr = addr;
                }

                public PointBeanX getPoint() {
                    return mPoint;
                }

                public void setPoint(PointBeanX point) {
                    mPoint = point;
                }

                public String getDirection() {
                    return mDirection;
                }

                public void setDirection(String direction) {
                    mDirection = direction;
                }

                public String getDistance() {
                    return mDistance;
                }

                public void setDistance(String distance) {
                    mDistance = distance;
                }

                public String getUid() {
                    return mUid;
                }

                public void setUid(String uid) {
                    mUid = uid;
                }

                /**
                 * Twin of PointBean with the same x and y keys; missing keys read as 0.0.
                 */
                public static class PointBeanX {

                    @JSONField(name = "x")
                    private double mX;
                    @JSONField(name = "y")
                    private double mY;

                    public double getX() {
                        return mX;
                    }

                    public void setX(double x) {
                        mX = x;
                    }

                    public double getY() {
                        return mY;
                    }

                    public void setY(double y) {
                        mY = y;
                    }
                }
            }
        }
    }
}
