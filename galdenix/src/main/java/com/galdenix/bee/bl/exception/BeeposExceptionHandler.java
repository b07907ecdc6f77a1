/*
 * Builds BeePosException objects and reads their fields back out of exception chains. An error can
 * be created directly from a message. An existing exception can instead be run through a converter
 * class, whose result map decides whether it is replaced by a BeePosException wrapping the
 * original. The read methods first locate the nearest BeePosException in the chain and fall back
 * to defaults when there is none. Every public method except getExceptionDetail is static
 * synchronized, so they share one class-wide lock.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterConstant;
import com.galdenix.bee.bl.exception.converter.ErrorMessageConverterInterface;
import com.galdenix.lib.BHelp;
import com.borland.jb.util.ChainedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BeeposExceptionHandler {

    private static BeePosExceptionBuilder getExceptionBuilder(String errorCode, String msg, Throwable t) {
        return BeePosExceptionDirector.craeteException(errorCode, msg, t);
    }

    public static synchronized BeePosException getException(String msg) {
        return getException(null, msg);
    }

    public static synchronized BeePosException getException(String errorCode, String msg) {
        return getException(errorCode, msg, null);
    }

    public static synchronized BeePosException getException(String msg, Throwable t) {
        return getException(null, msg, t);
    }

    public static synchronized BeePosException getException(String errorCode, String msg, Throwable t) {
        // Exceptions made from a message are marked not cryptic and converted, so isErrMsgCryptic
        // reports false and isErrMsgConvert true for them.
        return getExceptionBuilder(errorCode, msg, t).setErrMsgCryptic(false).setErrMsgConvert(true).build();
    }

    public static synchronized Throwable getException(Throwable t, Class converterClass, Class sourceClass) {
        try {
            // An Error is not an Exception, so the cast throws and the catch returns t unchanged
            // without trying conversion. For an Exception, the call goes to the Exception overload
            // because ex has that static type.
            Exception ex = (Exception) t;
            return getException(ex, converterClass, sourceClass);
        } catch (Throwable trow) {
            return t;
        }
    }

    public static synchronized Exception getException(Exception t, Class converterClass, Class sourceClass) {
        try {
            return convert(t, converterClass, sourceClass);
        } catch (Throwable trow) {
            return t;
        }
    }

    private static Exception convert(Exception t, Class converterClass, Class sourceClass) {
        try {
            // A null converter class, or a map without a true CONVERT entry, returns the input
            // exception itself.
            if (converterClass == null) {
                return t;
            }
            Map<String, Object> map = getConvertResult(t, converterClass, sourceClass);

            boolean convert = false;
            if (map.get(ErrorMessageConverterConstant.CONVERT) != null) {
                convert = (Boolean) map.get(ErrorMessageConverterConstant.CONVERT);
            }

            if (!convert) {
                return t;
            }
            // The nearest BeePosException already in t's chain supplies error code, link and guide
            // whenever the map leaves them out. Message, initial message and the cryptic flag come
            // from the map alone, with cryptic defaulting to true.
            BeePosException exp = getBeePosBLException(t);
            String errMsg = null;
            if (map.get(ErrorMessageConverterConstant.RESULTMESSAGE) != null) {
                errMsg = (String) map.get(ErrorMessageConverterConstant.RESULTMESSAGE);
            }
            String initialMessage = null;
            if (map.get(ErrorMessageConverterConstant.INITIALMESSAGE) != null) {
                initialMessage = (String) map.get(ErrorMessageConverterConstant.INITIALMESSAGE);
            }

            boolean criptyc = true;
            if (map.get(ErrorMessageConverterConstant.CRYPTIC) != null) {
                criptyc = (Boolean) map.get(ErrorMessageConverterConstant.CRYPTIC);
            }
            String errorCode = null;
            if (map.get(ErrorMessageConverterConstant.ERRORCODE) != null) {
                errorCode = (String) map.get(ErrorMessageConverterConstant.ERRORCODE);
            } else if (exp != null) {
                errorCode = exp.getErrorCode();
            }

            String link = null;
            if (map.get(ErrorMessageConverterConstant.LINK) != null) {
                link = (String) map.get(ErrorMessageConverterConstant.LINK);
            } else if (exp != null) {
                link = exp.getLink();
            }

            String guide = null;
            if (map.get(ErrorMessageConverterConstant.GUIDE) != null) {
                guide = (String) map.get(ErrorMessageConverterConstant.GUIDE);
            } else if (exp != null) {
                guide = exp.getGuide();
            }

            // The new exception keeps t as its cause. Example: a map with CONVERT true and only
            // RESULTMESSAGE, over a chain holding a BeePosException with code "1001", yields that
            // message, code "1001" and cryptic true.
            return getExceptionBuilder(errorCode, errMsg, t).setErrMsgCryptic(criptyc).setLink(link).setGuide(guide).setInitialMessage(initialMessage).setErrMsgConvert(convert).build();
        } catch (Throwable trow) {
            return t;
        }

    }

    /**
     * The converter is instantiated through its no-argument constructor on every call and receives
     * the exception's detail text, not the exception itself. Exceptions thrown here propagate to
     * the caller.
     */
    public static synchronized Map<String, Object> getConvertResult(Exception t, Class converterClass, Class sourceClass) throws Exception {
        String exdetail = BHelp.getExceptionDetail(t);
        ErrorMessageConverterInterface converter = (ErrorMessageConverterInterface) converterClass.newInstance();
        return converter.convertErrorMessage(exdetail, sourceClass);
    }

    /**
     * A BeePosException is returned at once, a ChainedException is followed through its exception
     * chain, and anything else through getCause. A ChainedException whose chain is null ends the
     * search with null; its getCause is not consulted.
     */
    public static synchronized BeePosException getBeePosBLException(Throwable e) {
        if (e != null) {
            if (e instanceof BeePosException) {
                return (BeePosException) e;
            } else if (!(e instanceof ChainedException)) {
                return getBeePosBLException(e.getCause());
            } else {
                ChainedException ce = (ChainedException) e;
                if (ce.getExceptionChain() != null) {
                    return getBeePosBLException(ce.getExceptionChain().getException());
                }
            }
        }
        return null;
    }

    /**
     * With no BeePosException in the chain, this method and getInitialMessage fall back to the
     * exception detail. The cryptic flag falls back to true, the convert flag to false, and the
     * other readers to null.
     */
    public static synchronized String getErrMessage(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return BHelp.getExceptionDetail(t);
        }
        return exp.getMessage();
    }

    public static synchronized boolean isErrMsgCryptic(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return true;
        }
        return exp.isErrMsgCryptic();
    }

    public static synchronized String getErrorCode(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return null;
        }
        return exp.getErrorCode();
    }

    public static synchronized String getGuide(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return null;
        }
        return exp.getGuide();
    }

    public static synchronized String getInitialMessage(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return BHelp.getExceptionDetail(t);
        }
        return exp.getInitialMessage();
    }

    public static synchronized String getLink(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return null;
        }
        return exp.getLink();
    }

    public static synchronized boolean isErrMsgConvert(Throwable t) {
        BeePosException exp = getBeePosBLException(t);
        if (exp == null) {
            return false;
        }
        return exp.isErrMsgConvert();
    }

    /**
     * The chain from t down to its deepest BeePosException, following the same links as
     * getBeePosBLException. A plain wrapper (a non-BeePos throwable whose message is just the next
     * throwable's toString()) is left out. Null when t is null or holds no BeePosException.
     */
    public static synchronized List<Throwable> getThrowableChainUntilDeepestBeePosException(Throwable t) {
        // The loop below follows the same links as far as getBeePosBLException goes. Passing this
        // check therefore means the loop meets at least one BeePosException and lastBeePos ends at
        // 0 or above.
        if (getBeePosBLException(t) == null) {
            return null;
        }
        List<Throwable> result = new ArrayList<Throwable>();
        int lastBeePos = -1;
        for (Throwable cur = t; cur != null; ) {
            Throwable next = getNextThrowable(cur);
            if (cur instanceof BeePosException) {
                result.add(cur);
                lastBeePos = result.size() - 1;
            } else if (next == null || !Objects.equals(cur.getMessage(), next.toString())) {
                result.add(cur);
            }
            cur = next;
        }
        // Returns a view of the list built here, cut after the last BeePosException added.
        return result.subList(0, lastBeePos + 1);
    }

    private static Throwable getNextThrowable(Throwable t) {
        if (t instanceof ChainedException && ((ChainedException) t).getExceptionChain() != null) {
            return ((ChainedException) t).getExceptionChain().getException();
        }
        return t.getCause();
    }

    public static String getExceptionDetail(Throwable t) {
        return BHelp.getExceptionDetail(t);
    }
}
