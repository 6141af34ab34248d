/*
 * Maps an exception raised during a push-service stage (server lookup, connect, bind, channel) to
 * a stats event type, plus an optional "SimpleClassName:message" text. Each mapper first unwraps a
 * WrappedException to its inner throwable, then asks ExceptionClassifier for an integer code. The
 * lookup and connect mappers add that code to the stage's success value, while bind and channel
 * switch on specific codes. No state is shared, and every call returns a new ErrorInfo.
 */
package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsEventType;
import com.xiaomi.smack.ExceptionClassifier;
import com.xiaomi.smack.WrappedException;

import java.net.UnknownHostException;

final class StatsErrorMapper
{
  /**
   * The event type is the one whose value is GSLB_REQUEST_SUCCESS plus the classifier code. With
   * success value V and code 3, the result is the type valued V+3. A zero code, or a sum that
   * matches no type (findByValue then yields null), falls back to GSLB_TCP_ERR_OTHER. That
   * fallback is the only type here that carries the message.
   */
  static ErrorInfo toGslbError(Exception paramException)
  {
    Throwable throwable = paramException;
    logException(paramException);
    // Report the wrapped cause when there is one
    if (((paramException instanceof WrappedException)) && (((WrappedException)paramException).getWrappedThrowable() != null)) {
      throwable = ((WrappedException)paramException).getWrappedThrowable();
    }
    ErrorInfo localErrorInfo = new ErrorInfo();
    // The cause's message wins over the throwable's own, but the class name in the text stays that
    // of the unwrapped throwable.
    String str = throwable.getMessage();
    if (throwable.getCause() != null) {
      str = throwable.getCause().getMessage();
    }
    int i = ExceptionClassifier.getErrorCode(throwable);
    // Built for every code, yet stored only when the chosen type is one of the broad types checked
    // at the end.
    Object localObject = throwable.getClass().getSimpleName() + ":" + str;
    if (i != 0) {
      localErrorInfo.errorCode = StatsEventType.findByValue(StatsEventType.GSLB_REQUEST_SUCCESS.getValue() + i);
    }
    if (localErrorInfo.errorCode == null) {
      localErrorInfo.errorCode = StatsEventType.GSLB_TCP_ERR_OTHER;
    }
    if (localErrorInfo.errorCode == StatsEventType.GSLB_TCP_ERR_OTHER) {
      localErrorInfo.errorMessage = ((String)localObject);
    }
    return localErrorInfo;
  }
  
  /**
   * Uses the same offset scheme as toGslbError, based on CONN_SUCCESS. A zero code goes straight
   * to CONN_XMPP_ERR instead.
   */
  static ErrorInfo toConnectionError(Exception paramException)
  {
    Throwable throwable = paramException;
    logException(paramException);
    if (((paramException instanceof WrappedException)) && (((WrappedException)paramException).getWrappedThrowable() != null)) {
      throwable = ((WrappedException)paramException).getWrappedThrowable();
    }
    ErrorInfo localErrorInfo = new ErrorInfo();
    String str = throwable.getMessage();
    if (throwable.getCause() != null) {
      str = throwable.getCause().getMessage();
    }
    int i = ExceptionClassifier.getErrorCode(throwable);
    Object localObject = throwable.getClass().getSimpleName() + ":" + str;
    if (i != 0)
    {
      localErrorInfo.errorCode = StatsEventType.findByValue(StatsEventType.CONN_SUCCESS.getValue() + i);
      // A BOSH error whose direct cause is an UnknownHostException is reported under its own type,
      // and that type carries no message.
      if (localErrorInfo.errorCode == StatsEventType.CONN_BOSH_ERR)
      {
        Throwable localThrowable = throwable.getCause();
        if ((localThrowable != null) && ((localThrowable instanceof UnknownHostException))) {
          localErrorInfo.errorCode = StatsEventType.CONN_BOSH_UNKNOWNHOST;
        }
      }
    }
    else
    {
      localErrorInfo.errorCode = StatsEventType.CONN_XMPP_ERR;
    }
    // The message is kept only for the three general types, so the specific types report just the
    // code.
    if ((localErrorInfo.errorCode == StatsEventType.CONN_TCP_ERR_OTHER) || (localErrorInfo.errorCode == StatsEventType.CONN_XMPP_ERR) || (localErrorInfo.errorCode == StatsEventType.CONN_BOSH_ERR)) {
      localErrorInfo.errorMessage = ((String)localObject);
    }
    return localErrorInfo;
  }
  
  static ErrorInfo toBindError(Exception paramException)
  {
    Throwable throwable = paramException;
    logException(paramException);
    if (((paramException instanceof WrappedException)) && (((WrappedException)paramException).getWrappedThrowable() != null)) {
      throwable = ((WrappedException)paramException).getWrappedThrowable();
    }
    ErrorInfo localErrorInfo = new ErrorInfo();
    String str = throwable.getMessage();
    if (throwable.getCause() != null) {
      str = throwable.getCause().getMessage();
    }
    int i = ExceptionClassifier.getErrorCode(throwable);
    Object localObject = throwable.getClass().getSimpleName() + ":" + str;
    // Codes are matched one by one rather than offset. Any unlisted code, including 0, becomes
    // BIND_XMPP_ERR.
    switch (i)
    {
    case 199: 
      localErrorInfo.errorCode = StatsEventType.BIND_TCP_ERR;
      break;
    case 109: 
      localErrorInfo.errorCode = StatsEventType.BIND_TCP_CONNRESET;
      break;
    case 110: 
      localErrorInfo.errorCode = StatsEventType.BIND_TCP_BROKEN_PIPE;
      break;
    case 105: 
      localErrorInfo.errorCode = StatsEventType.BIND_TCP_READ_TIMEOUT;
      break;
    case 499: 
      localErrorInfo.errorCode = StatsEventType.BIND_BOSH_ERR;
      // Item-not-found is recognised by message prefix. Here str is the cause's message whenever a
      // cause exists.
      if (str.startsWith("Terminal binding condition encountered: item-not-found")) {
        localErrorInfo.errorCode = StatsEventType.BIND_BOSH_ITEM_NOT_FOUND;
      }
      break;
    default: 
      localErrorInfo.errorCode = StatsEventType.BIND_XMPP_ERR;
    }
    if ((localErrorInfo.errorCode == StatsEventType.BIND_TCP_ERR) || (localErrorInfo.errorCode == StatsEventType.BIND_XMPP_ERR) || (localErrorInfo.errorCode == StatsEventType.BIND_BOSH_ERR)) {
      localErrorInfo.errorMessage = ((String)localObject);
    }
    return localErrorInfo;
  }
  
  /**
   * Mirrors toBindError with CHANNEL_ types. The difference is that the message comes from the
   * unwrapped throwable itself, never its cause, both for the prefix test and for the stored text.
   */
  static ErrorInfo toChannelError(Exception paramException)
  {
    Throwable throwable = paramException;
    logException(paramException);
    if (((paramException instanceof WrappedException)) && (((WrappedException)paramException).getWrappedThrowable() != null)) {
      throwable = ((WrappedException)paramException).getWrappedThrowable();
    }
    ErrorInfo localErrorInfo = new ErrorInfo();
    String str = throwable.getMessage();
    int i = ExceptionClassifier.getErrorCode(throwable);
    Object localObject = throwable.getClass().getSimpleName() + ":" + str;
    switch (i)
    {
    case 199: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_TCP_ERR;
      break;
    case 109: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_TCP_CONNRESET;
      break;
    case 110: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_TCP_BROKEN_PIPE;
      break;
    case 105: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_TCP_READTIMEOUT;
      break;
    case 499: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_BOSH_EXCEPTION;
      if (str.startsWith("Terminal binding condition encountered: item-not-found")) {
        localErrorInfo.errorCode = StatsEventType.CHANNEL_BOSH_ITEMNOTFIND;
      }
      break;
    default: 
      localErrorInfo.errorCode = StatsEventType.CHANNEL_XMPPEXCEPTION;
    }
    if ((localErrorInfo.errorCode == StatsEventType.CHANNEL_TCP_ERR) || (localErrorInfo.errorCode == StatsEventType.CHANNEL_XMPPEXCEPTION) || (localErrorInfo.errorCode == StatsEventType.CHANNEL_BOSH_EXCEPTION)) {
      localErrorInfo.errorMessage = ((String)localObject);
    }
    return localErrorInfo;
  }
  
  /**
   * Calling getClass() on the argument makes a null exception fail here with a
   * NullPointerException before any mapping begins.
   */
  private static void logException(Exception paramException)
  {
    paramException.getClass();
  }
  
  /**
   * Result of one mapping. The lookup, bind and channel mappers always set errorCode. errorMessage
   * stays null unless the chosen type is one of that mapper's general types.
   */
  static class ErrorInfo
  {
    StatsEventType errorCode;
    String errorMessage;
  }
}
