package net.telvonix.sxlb.util.ActionUtil;

/**
 * The answer of an ActionRequestUtil call: e is null on success, otherwise result is null.
 */
public interface ParseCallback<T> {
    void complete(Exception e, T result);
}
