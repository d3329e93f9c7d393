// Stand-in for the maker's base SDK (com.daltedex.business.base.AccountConfig): the account's ad spaces. With
// no account server, the spaces of the "others" list are numbered by position from 1 (0 means "no space"),
// and the exit ad has no space.
package com.daltedex.business.base;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class AccountConfig {
    private final Material mMaterial = new Material();

    public Material getMaterial() {
        return mMaterial;
    }

    public static class Material {
        private final Spaces mOthers = new Spaces();
        private final MaterialBean mExit = new MaterialBean(0);

        public List<MaterialBean> getOthers() {
            return mOthers;
        }

        public MaterialBean getExit() {
            return mExit;
        }
    }

    public static class MaterialBean {
        private final int mDavinciId;

        public MaterialBean(int davinciId) {
            mDavinciId = davinciId;
        }

        public int getDavinciId() {
            return mDavinciId;
        }
    }

    /** The placements in order; the bean of a position is made the first time it is asked for. */
    private static class Spaces extends AbstractList<MaterialBean> {
        private final List<MaterialBean> mBeans = new ArrayList<>();

        @Override
        public synchronized MaterialBean get(int index) {
            if (index < 0) {
                throw new IndexOutOfBoundsException("placement " + index);
            }
            while (mBeans.size() <= index) {
                mBeans.add(new MaterialBean(mBeans.size() + 1));
            }
            return mBeans.get(index);
        }

        @Override
        public synchronized int size() {
            return mBeans.size();
        }
    }
}
