package com.fenvolia.common8.db.autodb;

/**
 * An AutoDB class has no column marked IsId.
 */
public class NoIdFieldException extends RuntimeException {
    public NoIdFieldException() {
        super("No field annotated as id column");
    }
}
