package com.obmerel.ourchat.java.utils.WordsTransUtils;

import com.obmerel.ourchat.java.bean.SelTagUser;

import java.util.Comparator;

/** Orders contacts by the letter they sort under (their pinyin initial), with "#" last. */
public class PinyinComparatorWithSel implements Comparator<SelTagUser> {

    private static final PinyinComparatorWithSel instance = new PinyinComparatorWithSel();

    public static PinyinComparatorWithSel getInstance() {
        return instance;
    }

    @Override
    public int compare(SelTagUser o1, SelTagUser o2) {
        boolean other1 = "#".equals(o1.getIndex());
        boolean other2 = "#".equals(o2.getIndex());
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        return o1.getIndex().compareTo(o2.getIndex());
    }
}
