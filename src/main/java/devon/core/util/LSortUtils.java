/*
 * Sorts primitive arrays, object arrays, lists and LMultiData column tables in place, either over
 * the whole container or over the half-open index range from pFrom up to but not including pTo.
 * The public sort overloads check the order flag with checkOrder. For LMultiData they also resolve
 * the sort column with checkKey and check the range with checkRange. Each then hands off to the
 * private sortA for that container type. Primitive variants sort ascending and then reverse the
 * range for descending order, while object, list and LMultiData variants get descending order from
 * a Collections.reverseOrder comparator. Errors thrown by the library during sorting are caught
 * and passed to LExceptionPitcher.throwRuntimeException with a message code and the offending
 * indexes.
 */
package devon.core.util;

import devon.core.collection.LMultiData;
import devon.core.exception.LExceptionPitcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class LSortUtils
{
  //=========================================================
  // Fields
  //=========================================================
  public static final int ORDER_ASC  = 1;
  /**
   * Only ORDER_ASC (1) and ORDER_DESC (2) pass checkOrder, and overloads that take no order
   * argument sort ascending.
   */
  public static final int ORDER_DESC = 2;

  //=========================================================
  // Constructors
  //=========================================================
  private LSortUtils()
  {
  }

  //=========================================================
  // Methods
  //=========================================================

  private static void checkOrder(int order)
  {
    // Any other value, such as 0 or 3, is rejected; range overloads that take no order argument
    // never call this check.
    if (order != ORDER_ASC && order != ORDER_DESC)
      LExceptionPitcher.throwRuntimeException("COR_UTL_040", LSortUtils.class, "checkOrder(int order)");
  }

  /**
   * Resolves which column of the table drives the sort and returns it, so callers must use the
   * returned key rather than their own argument.
   */
  private static Object checkKey(LMultiData target, Object key)
  {
    // A null key means the first key, index 0, of the table; a table with no keys at all is
    // rejected because it has nothing to sort by.
    if (key == null)
    {
      if (target.getKeyCount() == 0)
        LExceptionPitcher.throwRuntimeException("COR_UTL_041", LSortUtils.class, "checkKey(LMultiData target, Object key)");
      key = target.getKeyWithIndex(0);
    }
    // Runs for resolved and explicit keys alike, so a key that is not in the table is reported
    // before any sorting starts.
    if (!target.containsKey(key))
      LExceptionPitcher.throwRuntimeException("COR_UTL_042", new String[]{ key.toString() }, LSortUtils.class, "checkKey(LMultiData target, Object key)");
    return key;
  }

  /**
   * Checks the range as half-open, with pFrom inclusive and pTo exclusive; pFrom equal to pTo
   * passes and sorts nothing. With size 5, (0,5) and (3,3) pass, while (2,6) fails because pTo
   * exceeds size. Only the LMultiData overloads call this; arrays and lists rely on the exceptions
   * Arrays.sort throws.
   */
  private static void checkRange(int size, int pFrom, int pTo)
  {
    if (pFrom > pTo)
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "checkRange(int size, int pFrom, int pTo)");
    if (pFrom < 0)
      LExceptionPitcher.throwRuntimeException("COR_UTL_044", new String[]{ pFrom + "", pFrom + "" }, LSortUtils.class, "checkRange(int size, int pFrom, int pTo)");
    if (pTo > size)
      LExceptionPitcher.throwRuntimeException("COR_UTL_045", new String[]{ pTo + "", pTo + "", size + "" }, LSortUtils.class, "checkRange(int size, int pFrom, int pTo)");
  }

  /**
   * Sorts the range ascending with Arrays.sort, then for ORDER_DESC reverses that range in place
   * by swapping the two ends and moving inward.
   */
  private static void sortA(byte[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        byte temporary;
        // The midpoint m stops the swaps halfway, because going further would swap pairs back. For
        // pFrom 2 and pTo 7 (five elements), m = 2 + (5>>1) = 4, so it swaps indexes (2,6) and
        // (3,5) and leaves the middle index 4 alone.
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Arrays.sort throws ArrayIndexOutOfBoundsException when pFrom is negative or pTo exceeds
      // the array length, and the array length is reported alongside both bounds.
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(byte[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      // Arrays.sort throws IllegalArgumentException when pFrom is greater than pTo, which gets the
      // same code that checkRange uses for that case.
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(byte[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Uses the same ascending-then-reverse scheme as the byte variant; chars are ordered by their
   * UTF-16 code unit value.
   */
  private static void sortA(char[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        char temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(char[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(char[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Uses the same ascending-then-reverse scheme as the byte variant, applied to shorts.
   */
  private static void sortA(short[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        short temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(short[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(short[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Uses the same ascending-then-reverse scheme as the byte variant, applied to ints.
   */
  private static void sortA(int[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        int temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(int[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(int[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Uses the same ascending-then-reverse scheme as the byte variant, applied to longs.
   */
  private static void sortA(long[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        long temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(long[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(long[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Arrays.sort on floats puts -0.0 before 0.0 and NaN last, so after the descending reversal NaN
   * values come first.
   */
  private static void sortA(float[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        float temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(float[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(float[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * Same as the float variant: NaN ends up last when ascending and first after the descending
   * reversal.
   */
  private static void sortA(double[] target, int pFrom, int pTo, int order)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo);
      if (ORDER_DESC == order)
      {
        int i = pFrom;
        int j = pTo - 1;
        double temporary;
        for (int m = pFrom + ((pTo - pFrom) >> 1); i < m;)
        {
          temporary = target[i];
          target[i] = target[j];
          target[j] = temporary;
          i++;
          j--;
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(double[] target, int pFrom, int pTo, int order)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(double[] target, int pFrom, int pTo, int order)", e);
    }
  }

  /**
   * A null comparator makes Arrays.sort use natural ordering, so the elements must be mutually
   * Comparable. Descending order comes only from callers passing Collections.reverseOrder, and
   * equal elements keep their relative order because the object sort is stable.
   */
  private static void sortA(Object[] target, int pFrom, int pTo, Comparator comparator)
  {
    try
    {
      Arrays.sort(target, pFrom, pTo, comparator);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_046", new String[]{ pFrom + "", pTo + "", target.length + "" }, LSortUtils.class, "sortA(Object[] target, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(Object[] target, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (ClassCastException e)
    {
      // Elements that cannot be compared with each other are reported under the array's class
      // name.
      LExceptionPitcher.throwRuntimeException("COR_UTL_047", new String[]{ target.getClass().getName() }, LSortUtils.class, "sortA(Object[] target, int pFrom, int pTo, Comparator comparator)", e);
    }
  }

  /**
   * Copies the list with toArray, sorts the requested range of the copy, then writes that range
   * back through a ListIterator. Positions outside the range are never written, and the list must
   * support set. Example: [d,c,b,a] with range 1..3 becomes the copy [d,b,c,a], and only indexes 1
   * and 2 are set, giving b and c.
   */
  private static void sortA(List target, int pFrom, int pTo, Comparator comparator)
  {
    try
    {
      Object[] array = target.toArray();
      Arrays.sort(array, pFrom, pTo, comparator);
      ListIterator list = target.listIterator();
      // Advancing pFrom times leaves the iterator just before index pFrom, so the following next()
      // returns that element and set replaces it.
      for (int i = 0; i < pFrom; i++)
        list.next();
      for (int i = pFrom; i < pTo; i++)
      {
        list.next();
        list.set(array[i]);
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // A bad range fails while sorting the copy, before the list is changed, and the list's size
      // is reported.
      LExceptionPitcher.throwRuntimeException("COR_UTL_048", new String[]{ pFrom + "", pTo + "", target.size() + "" }, LSortUtils.class, "sortA(List target, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class, "sortA(List target, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (ClassCastException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_047", new String[]{ target.getClass().getName() }, LSortUtils.class, "sortA(List target, int pFrom, int pTo, Comparator comparator)", e);
    }
  }

  /**
   * Treats the table as columns of equal length, one ArrayList per key, and sorts the rows
   * pFrom..pTo-1 by the values in the key column. Whole rows are moved, so every column is
   * permuted the same way and values that share an index stay together.
   */
  private static void sortA(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)
  {
    try
    {
      // The public overloads that take a range call checkRange first, so pFrom is not greater than
      // pTo and size is not negative there.
      int size = pTo - pFrom;
      ArrayList[] rowslist = new ArrayList[size];
      Set keyset = target.keySet();
      // This key order fixes the position j of each column inside every row; the write-back loop
      // uses the same array, so row.get(j) goes back to the column it came from.
      Object[] keys = keyset.toArray();
      ArrayList columnlist = null;
      for (int i = 0; i < size; i++)
      {
        rowslist[i] = new ArrayList();
        for (int j = 0; j < keys.length; j++)
        {
          // Each column is cast to ArrayList, and a column of another type fails here with
          // ClassCastException. A column shorter than pTo fails on get with
          // IndexOutOfBoundsException.
          columnlist = (ArrayList)target.get(keys[j]);
          rowslist[i].add(columnlist.get(pFrom + i));
        }
      }
      // Rows are ordered by the key column's own values, naturally or with the caller's
      // comparator. The sort is stable, so equal values keep their row order.
      final int pivot = Arrays.asList(keys).indexOf(key);
      final Comparator order = comparator == null ? Comparator.naturalOrder() : comparator;
      // Moves whole row lists by comparing only the element at the key column's position in each
      // row; with reverseOrder from the callers this gives descending rows.
      Arrays.sort(rowslist, (row1, row2) -> order.compare(row1.get(pivot), row2.get(pivot)));
      // Row i of the sorted array goes back to index pFrom+i in every column, overwriting only the
      // sorted range.
      for (int i = 0; i < size; i++)
      {
        for (int j = 0; j < keys.length; j++)
        {
          columnlist = (ArrayList)target.get(keys[j]);
          columnlist.set(pFrom + i, rowslist[i].get(j));
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // ArrayIndexOutOfBoundsException is caught before its superclass IndexOutOfBoundsException
      // so that array-range errors get their own code.
      LExceptionPitcher.throwRuntimeException("COR_UTL_049", new String[]{ pFrom + "", pTo + "", target.getDataCount(key) + "" }, LSortUtils.class,
        "sortA(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (IndexOutOfBoundsException e)
    {
      // Reached when a column is shorter than the key column's count or than pTo, so indexing it
      // during the copy or the write-back fails.
      LExceptionPitcher.throwRuntimeException("COR_UTL_050", new String[]{ target.getDataCount(key) + "" }, LSortUtils.class,
        "sortA(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (IllegalArgumentException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_043", new String[]{ pFrom + "", pTo + "" }, LSortUtils.class,
        "sortA(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)", e);
    }
    catch (ClassCastException e)
    {
      LExceptionPitcher.throwRuntimeException("COR_UTL_047", new String[]{ target.getClass().getName() }, LSortUtils.class,
        "sortA(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)", e);
    }
  }

  /**
   * The whole-array overloads sort from 0 to length ascending and skip checkOrder because the
   * order is fixed.
   */
  public static void sort(byte[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(byte[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  /**
   * Range overloads without an order argument sort ascending and leave bounds checking to
   * Arrays.sort inside sortA.
   */
  public static void sort(byte[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  /**
   * The order is checked before any element moves, so an invalid flag leaves the array untouched.
   */
  public static void sort(byte[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(char[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(char[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(char[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(char[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(short[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(short[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(short[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(short[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(int[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(int[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(int[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(int[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(long[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(long[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(long[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(long[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(float[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(float[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(float[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(float[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  public static void sort(double[] target)
  {
    sortA(target, 0, target.length, ORDER_ASC);
  }

  public static void sort(double[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, order);
  }

  public static void sort(double[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, ORDER_ASC);
  }

  public static void sort(double[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order);
  }

  /**
   * Passing a null comparator selects natural ordering inside Arrays.sort.
   */
  public static void sort(Object[] target)
  {
    sortA(target, 0, target.length, null);
  }

  /**
   * ORDER_DESC becomes Collections.reverseOrder(), while ORDER_ASC becomes null, which means
   * natural ordering.
   */
  public static void sort(Object[] target, int order)
  {
    checkOrder(order);
    sortA(target, 0, target.length, ORDER_DESC == order ? Collections.reverseOrder() : null);
  }

  public static void sort(Object[] target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, null);
  }

  public static void sort(Object[] target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  /**
   * A null comparator here also falls back to natural ordering.
   */
  public static void sort(Object[] target, Comparator comparator)
  {
    sortA(target, 0, target.length, comparator);
  }

  public static void sort(Object[] target, int pFrom, int pTo, Comparator comparator)
  {
    sortA(target, pFrom, pTo, comparator);
  }

  /**
   * Covers the whole list, from 0 to size(), and sorts it ascending by natural order.
   */
  public static void sort(List target)
  {
    sortA(target, 0, target.size(), null);
  }

  public static void sort(List target, int order)
  {
    checkOrder(order);
    // Maps the order flag to a comparator just as the Object array overloads do.
    sortA(target, 0, target.size(), order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  public static void sort(List target, int pFrom, int pTo)
  {
    sortA(target, pFrom, pTo, null);
  }

  public static void sort(List target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    sortA(target, pFrom, pTo, order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  public static void sort(List target, Comparator comparator)
  {
    sortA(target, 0, target.size(), comparator);
  }

  public static void sort(List target, int pFrom, int pTo, Comparator comparator)
  {
    sortA(target, pFrom, pTo, comparator);
  }

  /**
   * With no key, the first key of the table selects the column, and the whole column length from
   * getDataCount is sorted.
   */
  public static void sort(LMultiData target)
  {
    Object key = checkKey(target, null);
    sortA(target, key, 0, target.getDataCount(key), null);
  }

  public static void sort(LMultiData target, int order)
  {
    checkOrder(order);
    Object key = checkKey(target, null);
    sortA(target, key, 0, target.getDataCount(key), order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  /**
   * The range is checked against the row count of the resolved key column before any rows are
   * copied.
   */
  public static void sort(LMultiData target, int pFrom, int pTo)
  {
    Object key = checkKey(target, null);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, null);
  }

  public static void sort(LMultiData target, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    Object key = checkKey(target, null);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  /**
   * A null comparator here sorts the key column by natural order.
   */
  public static void sort(LMultiData target, Comparator comparator)
  {
    Object key = checkKey(target, null);
    sortA(target, key, 0, target.getDataCount(key), comparator);
  }

  public static void sort(LMultiData target, int pFrom, int pTo, Comparator comparator)
  {
    Object key = checkKey(target, null);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, comparator);
  }

  /**
   * An explicit key must exist in the table, and a null key falls back to the first key, just as
   * in the keyless overloads.
   */
  public static void sort(LMultiData target, Object key)
  {
    key = checkKey(target, key);
    sortA(target, key, 0, target.getDataCount(key), null);
  }

  /**
   * The order is checked before the key, so an invalid order is reported even when the key is also
   * bad.
   */
  public static void sort(LMultiData target, Object key, int order)
  {
    checkOrder(order);
    key = checkKey(target, key);
    sortA(target, key, 0, target.getDataCount(key), order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  public static void sort(LMultiData target, Object key, int pFrom, int pTo)
  {
    key = checkKey(target, key);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, null);
  }

  public static void sort(LMultiData target, Object key, int pFrom, int pTo, int order)
  {
    checkOrder(order);
    key = checkKey(target, key);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, order == ORDER_DESC ? Collections.reverseOrder() : null);
  }

  public static void sort(LMultiData target, Object key, Comparator comparator)
  {
    key = checkKey(target, key);
    sortA(target, key, 0, target.getDataCount(key), comparator);
  }

  /**
   * This is the most general overload: it resolves the key, checks the range against that column's
   * row count, then sorts with the caller's comparator or natural order when it is null.
   */
  public static void sort(LMultiData target, Object key, int pFrom, int pTo, Comparator comparator)
  {
    key = checkKey(target, key);
    checkRange(target.getDataCount(key), pFrom, pTo);
    sortA(target, key, pFrom, pTo, comparator);
  }
}
