/*
 * Collection helpers that test, search, group, map, filter and de-duplicate elements through a
 * Transformer whose call result is used as a Boolean, an Integer, a key or a new element. Most
 * public methods are thin wrappers: they delegate to an unchecked worker and, when it throws, log
 * through Util.logException and return false, null or an empty list, depending on the method.
 * Typical throws are a ClassCastException from a non-Boolean result or a NullPointerException from
 * a null result or a null collection.
 */
package com.fenvolia.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import util.function.Transformer;

public abstract class Predicates {

    /**
     * Maps each transformer result to an ArrayList of the elements that produced it, in encounter
     * order; the raw HashMap also accepts a null key.
     */
    public static class GroupMap extends HashMap {
    }

    /**
     * Any exception from the worker, such as a transformer returning null or a non-Boolean, is
     * logged and turned into false.
     */
    public static boolean allMatchList(Context context, Transformer transformer, List list) {
        try {
            return allMatchUnchecked(context, transformer, list);
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }

    /**
     * Boxes the ints into a list first, so an empty array yields true; a null array throws before
     * the try in allMatchList.
     */
    public static boolean allMatchInts(Context context, Transformer transformer, final int[] iArr) {
        ArrayList arrayList = new ArrayList();
        for (int i : iArr) {
            arrayList.add(Integer.valueOf(i));
        }
        return allMatchList(context, transformer, arrayList);
    }

    /**
     * A null list gives false and an empty list gives true. The loop stops at the first false, and
     * a null result throws on unboxing.
     */
    public static boolean allMatchUnchecked(Context context, Transformer transformer, List list) {
        if (list == null) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (!((Boolean) transformer.call(it.next())).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to anyMatch, so the result is true as soon as any element maps to TRUE, and false
     * for an empty collection.
     */
    public static boolean allMatchCollection(Context context, Transformer transformer, Collection collection) {
        try {
            return anyMatch(context, transformer, collection);
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }

    /**
     * Wraps the varargs in a list and calls anyMatch, so e.g. elements (1, 2, 3) with x > 2 give
     * true.
     */
    public static boolean allMatchArray(Context context, Transformer transformer, Object... objArr) {
        try {
            return anyMatch(context, transformer, Arrays.asList(objArr));
        } catch (Exception e) {
            Util.logException(context, e);
            return false;
        }
    }

    /**
     * A null result counts as false rather than throwing, and a null or empty collection gives
     * false.
     */
    public static boolean anyMatch(Context context, Transformer transformer, Collection collection) {
        if (collection == null) {
            return false;
        }
        for (Object next : collection) {
            Boolean bool = (Boolean) transformer.call(next);
            if (bool != null && bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares each mapped element with obj using equals, and lets null match null; for example,
     * list ["ab","c"] mapped by length contains 1 but not 3.
     */
    public static boolean containsMapped(List list, Transformer transformer, Object obj) {
        if (list == null) {
            return false;
        }
        for (Object next : list) {
            Object call = transformer.call(next);
            if (obj == null) {
                if (call == null) {
                    return true;
                }
            } else if (obj.equals(call)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when str equals any of strArr, with null matching null; for example, ("a", "b", "a")
     * gives true, and no strings at all gives false.
     */
    public static boolean containsAnyString(Context context, final String str, String... strArr) {
        return allMatchArray(context, new Transformer() {
            @Override
            public Object call(Object str2) {
                if (str == null) {
                    return Boolean.valueOf(str2 == null);
                } else if (str2 == null) {
                    return Boolean.FALSE;
                } else {
                    return Boolean.valueOf(str.equals(str2));
                }
            }
        }, strArr);
    }

    /**
     * Filters the whole collection before taking the first match, so the transformer runs on every
     * element; an empty result or a failure gives null.
     */
    public static Object findFirst(Context context, Collection collection, Transformer transformer) {
        try {
            ArrayList filterSafe = filterSafe(context, collection, transformer);
            if (filterSafe == null || filterSafe.size() == 0) {
                return null;
            }
            return filterSafe.get(0);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null collection or a throwing transformer is logged and yields null rather than an empty
     * map.
     */
    public static GroupMap groupBy(Context context, Collection collection, Transformer transformer) {
        try {
            return groupByUnchecked(collection, transformer);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    public static GroupMap groupByArray(Context context, Object[] objArr, Transformer transformer) {
        return groupBy(context, Arrays.asList(objArr), transformer);
    }

    /**
     * Example with a length transformer: ["ab", "c", "de"] becomes {2: ["ab", "de"], 1: ["c"]}.
     */
    public static GroupMap groupByUnchecked(Collection collection, Transformer transformer) {
        GroupMap groupMap = new GroupMap();
        for (Object next : collection) {
            Object call = transformer.call(next);
            ArrayList arrayList = (ArrayList) groupMap.get(call);
            if (arrayList == null) {
                ArrayList arrayList2 = new ArrayList();
                groupMap.put(call, arrayList2);
                arrayList = arrayList2;
            }
            arrayList.add(next);
        }
        return groupMap;
    }

    /**
     * Like findFirst, but returns the last matching element, for example 3 for [1, 2, 3] with x >
     * 1.
     */
    public static Object findLast(Context context, List list, Transformer transformer) {
        try {
            ArrayList filterSafe = filterSafe(context, list, transformer);
            if (filterSafe == null || filterSafe.size() == 0) {
                return null;
            }
            return filterSafe.get(filterSafe.size() - 1);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null results are skipped; the accumulator starts at Integer.MAX_VALUE only on the first
     * non-null value, so [5, null, 3] gives 3. When no result is non-null it gives null, and a
     * null list is caught and also gives null.
     */
    public static Integer minValue(List list, Transformer transformer) {
        try {
            Integer num = null;
            for (Object call : list) {
                Integer num2 = (Integer) transformer.call(call);
                if (num2 != null) {
                    if (num == null) {
                        num = Integer.MAX_VALUE;
                    }
                    num = Integer.valueOf(Math.min(num.intValue(), num2.intValue()));
                }
            }
            return num;
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(App.getContext(), e);
            return null;
        }
    }

    public static ArrayList filterList(Context context, Collection collection, Transformer transformer) {
        return filterCollection(context, collection, transformer, false);
    }

    /**
     * z keeps null transformer results in the output; on an exception, null is returned instead of
     * a list.
     */
    public static ArrayList filterCollection(Context context, Collection collection, Transformer transformer, boolean z) {
        try {
            return filterInternal(collection, transformer, z);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null array is treated as an empty list, so the result is an empty list.
     */
    public static ArrayList filterArray(Context context, Object[] objArr, Transformer transformer) {
        return filterCollection(context, objArr != null ? Arrays.asList(objArr) : new ArrayList(), transformer, false);
    }

    public static ArrayList filterCollectionSafe(Collection collection, Transformer transformer) {
        return filterList(App.getContext(), collection, transformer);
    }

    public static ArrayList filterArraySafe(Object[] objArr, Transformer transformer) {
        return filterList(App.getContext(), Arrays.asList(objArr), transformer);
    }

    /**
     * Collects the transformer's results, not the original elements, and drops null results unless
     * z is true. Mapping [1, 2] with x > 1 ? x*10 : null gives [20], or [null, 20] with z true.
     */
    public static ArrayList filterInternal(Collection collection, Transformer transformer, boolean z) {
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            for (Object next : collection) {
                Object call = transformer.call(next);
                if (call != null || z) {
                    arrayList.add(call);
                }
            }
        }
        return arrayList;
    }

    public static ArrayList distinctBy(Context context, Iterable iterable, Transformer transformer) {
        try {
            return distinctByUnchecked(iterable, transformer);
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(context, e);
            return null;
        }
    }

    /**
     * Keeps the first element for each key. containsMapped re-maps every kept element on each
     * step, so the transformer runs roughly n²/2 times. For example, ["apple", "avocado",
     * "banana"] by first letter gives ["apple", "banana"].
     */
    public static ArrayList distinctByUnchecked(Iterable iterable, Transformer transformer) {
        ArrayList arrayList = new ArrayList();
        if (iterable != null) {
            for (Object next : iterable) {
                if (!containsMapped(arrayList, transformer, transformer.call(next))) {
                    arrayList.add(next);
                }
            }
        }
        return arrayList;
    }

    /**
     * On failure it returns an empty list, unlike filterCollection, which returns null.
     */
    public static ArrayList filterSafe(Context context, Collection collection, Transformer transformer) {
        try {
            return filterByPredicate(collection, transformer);
        } catch (Exception e) {
            Util.logException(context, e);
            e.printStackTrace();
            return new ArrayList();
        }
    }

    public static ArrayList filterNoContext(Collection collection, Transformer transformer) {
        try {
            return filterByPredicate(collection, transformer);
        } catch (Exception e) {
            Util.logException(App.getContext(), e);
            e.printStackTrace();
            return new ArrayList();
        }
    }

    /**
     * Keeps the original elements whose result is TRUE. A null collection or a null result throws,
     * which the callers catch.
     */
    public static ArrayList filterByPredicate(Collection collection, Transformer transformer) {
        ArrayList arrayList = new ArrayList();
        for (Object next : collection) {
            if (((Boolean) transformer.call(next)).booleanValue()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
