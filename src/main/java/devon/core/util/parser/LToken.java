package devon.core.util.parser;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A token holding the values of one field of a cron expression.
 */
public class LToken {

    /**
     * The minimum value.
     */
    private final int min;

    /**
     * The maximum value.
     */
    private final int max;

    /**
     * The indicator if there is an asterisk.
     */
    private boolean isAsterisk;

    /**
     * The list of tokens.
     */
    private List tokens = new ArrayList();

    /**
     * The number of intervals to skip.
     */
    private int skip = 1;

    /**
     * Constructor.
     *
     * @param min The minimum value
     * @param max The maximum value
     */
    public LToken(int min, int max) {
        // Both bounds are inclusive and apply to every value added.
        this.min = min;
        this.max = max;
    }

    /**
     * Sets the number of skip intervals.
     *
     * @param skip The number of skip intervals
     */
    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * Adds a token.
     *
     * @param token The token to be added.
     * @throws DevonException The Devon exception that occurs when calling the method
     */
    public void add(Integer token) throws DevonException {
        if (min <= token.intValue() && token.intValue() <= max) {
            tokens.add(token);
        }
        else {
            LExceptionPitcher.throwDevonException("COR_UTL_070", this.getClass(), "add(Integer token)");
        }
    }

    /**
     * Adds all tokens of a range.
     *
     * @throws DevonException The Devon exception that occurs when calling the method
     */
    public void addAll() throws DevonException {
        // The asterisk flag is set before adding. min..max always lies within the bounds, so this
        // adds max - min + 1 values when min <= max.
        isAsterisk = true;
        add(new Integer(min), new Integer(max));
    }

    /**
     * Adds token1 to a range of token2 input parameter.
     *
     * @param token1 The minimum value of the range to be added.
     * @param token2 The maximum value of the range to be added.
     * @throws DevonException The Devon exception that occurs when calling the method
     */
    public void add(Integer token1, Integer token2) throws DevonException {
        // Both arguments are unboxed, so a null throws NullPointerException. When token1 > token2
        // nothing is added.
        for (int inx = token1; inx <= token2; inx++) {
            add(new Integer(inx));
        }
    }

    /**
     * Checks if it is an asterisk.
     *
     * @return 'true' if it is an asterisk. Otherwise, 'false'.
     */
    public boolean isAsterisk() {
        return isAsterisk;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Joins the skipped view with commas, e.g. "0,5,10", and gives "" when nothing was added.
        StringBuffer strbuf = new StringBuffer();
        Integer[] list = get();
        int size = list.length;
        for (int inx = 0; inx < size; inx++) {
            strbuf.append(list[inx]);
            strbuf.append(inx != size - 1 ? "," : "");
        }

        return strbuf.toString();
    }

    /**
     * Returns the tokens as an Integer array. The "skip" interval is taken into account.
     */
    public Integer[] get() {
        List rtn = new ArrayList();
        int size = tokens.size();
        // skip steps over list positions in insertion order, not over values. "1,3,5,7/2" yields
        // 1,5, and "5,1/2" yields 5.
        for (int inx = 0; inx < size; inx += skip) {
            rtn.add(tokens.get(inx));
        }

        return (Integer[]) rtn.toArray(new Integer[0]);
    }

    /**
     * Returns all stored values.
     *
     * @return The list of stored values.
     */
    public List getTokens() {
        // Returns the stored list itself with skip not applied. Changes made through it change
        // this token.
        return tokens;
    }

}
