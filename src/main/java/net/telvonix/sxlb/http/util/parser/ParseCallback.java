package net.telvonix.sxlb.http.util.parser;

/**
 * Hands back a parsed answer, or the exception that stopped the request or the parse.
 */
public interface ParseCallback<T> {
    void complete(Exception e, T result);
}
