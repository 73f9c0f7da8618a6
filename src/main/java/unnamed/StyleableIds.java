/*
 * Fixed arrays of attribute resource ids, grouped into five public sets. Any caller that reads
 * results by position within an array depends on its order, so inserting or reordering ids shifts
 * every later index.
 */
package unnamed;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableIds {

    public static final int[] colorAttrs = {
        16843173, 16843551, 16844359, 2130903081, 2130903232
    };

    public static final int[] textAttrs = {
        2130903204, 
        2130903205, 
        2130903206, 
        2130903207, 
        2130903208, 
        2130903209,
        2130903210, 
    };

    public static final int[] layoutAttrs = {
        16844082, 
        16844083,
        16844095,
        16844143, 
        16844144,
        2130903202,
        2130903211,
        2130903212, 
        2130903213,
        2130903360, 
    };

    public static final int[] dimenAttrs = {
            16843165, 
            16843166, 
            16843169, 
            16843170, 
            16843171, 
            16843172,
            16843265, 
            16843275, 
            16844048, 
            16844049, 
            16844050, 
            16844051,

    };

    /**
     * Its first id is the same as the first id of colorAttrs.
     */
    public static final int[] extraAttrs = {
            16843173,
            16844052
    };

}
