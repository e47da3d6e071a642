package com.evmemex.common;

/**
 * Id of the channel group currently drawn on the map; new static clues are saved in it.
 */
public class ConstantVar {
    public static String group_id;
}
