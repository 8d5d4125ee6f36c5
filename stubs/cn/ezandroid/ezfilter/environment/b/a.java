/*
 * Stand-in for the EZFilter library's scale types of a render view.
 */
package cn.ezandroid.ezfilter.environment.b;

public enum a {
    FIT_WIDTH
}
