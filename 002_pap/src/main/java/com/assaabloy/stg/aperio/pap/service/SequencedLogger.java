package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;

/**
 * Logs a sequenced radio message with a given code, message template, message arguments.
 * It uses a radio message sink to pass the message to.
 */
public class SequencedLogger {
  private final StateListener sink;
  private final int code;
  private final String template;
  /**
   * Copied at construction so later changes to the caller's varargs array do not alter emitted
   * messages.
   */
  private final Object[] arguments;

  /**
   * Starts at zero and is incremented before each send, so the first message carries 1; not
   * synchronized across threads.
   */
  private int sequence;

  public SequencedLogger(StateListener radioPipeline, int messageCode, String messageArg, Object... messageArguments) {
    this.sink = radioPipeline;
    this.code = messageCode;
    this.template = messageArg;
    this.arguments = messageArguments.clone();
  }

  /**
   * Increases the ongoing sequence and emits with the current parameters.
   */
  public void emit() {
    ++sequence;
    sink.onMessage(new RadioMessage(sequence, code, template, arguments));
  }
}
