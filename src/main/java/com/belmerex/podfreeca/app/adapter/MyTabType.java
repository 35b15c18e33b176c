/*
 * Numbers four tab kinds with ids 1 to 4. The static from method maps an id back to its constant
 * through the Companion, which scans values() in order.
 */
package com.belmerex.podfreeca.app.adapter;

import java.util.ArrayList;

public enum MyTabType {
    MY_BROADCAST(1),
    MY_DONATION(2),
    MY_COMMENT(3),
    NO_STATION(4);


    private int typeId;

    public static final MyTabType.Companion Companion = new Companion();

    public final int getTypeId() {
        return typeId;
    }

    public static MyTabType from(int typeId) {
        return Companion.fromTypeId(typeId);
    }

    MyTabType(int typeId) {
        this.typeId = typeId;
    }

    public static final class Companion{

        public final MyTabType fromTypeId(int typeId) {

            MyTabType[] items = MyTabType.values();
            ArrayList<MyTabType> array = new ArrayList<>();
            for (MyTabType item : items)
                if (item.getTypeId() == typeId)
                    array.add(item);

            // Takes the first match. An id with no constant leaves the list empty, and get(0) then
            // throws IndexOutOfBoundsException.
            return array.get(0);
        }


        private Companion(){}

    }

}
