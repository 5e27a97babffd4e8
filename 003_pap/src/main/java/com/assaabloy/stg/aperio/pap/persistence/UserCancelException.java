package com.assaabloy.stg.aperio.pap.persistence;

import java.io.IOException;

/**
 * Thrown when user manually cancels an operation.
 */
public class UserCancelException extends IOException {

}
