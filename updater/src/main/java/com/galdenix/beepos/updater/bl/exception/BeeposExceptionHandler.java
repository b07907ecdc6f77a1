package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.beepos.updater.bl.exception.converter.ErrorMessageConverterConstant;
import com.galdenix.beepos.updater.bl.exception.converter.ErrorMessageConverterInterface;
import com.galdenix.beepos.updater.lib.BHelp;
import com.borland.jb.util.ChainedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BeeposExceptionHandler {
	
	private static BeePosExceptionBuilder getExceptionBuilder(String errorCode, String msg, Throwable t) {
		return BeePosExceptionDirector.craeteException(errorCode, msg, t);
	}
	
	public static BeePosException getException(String msg) {
		return getException(null, msg, (String) null);
	}
	
	public static BeePosException getException(String msg, String cause) {
		return getException(null, msg, cause);
	}
	
	public static BeePosException getException(String errorCode, String msg, String cause) {
		Exception ex = null;
		// A null or empty cause string yields an exception with no cause.
		if (cause != null && cause.length() > 0) {
			ex = new Exception(cause);
		}
		return getException(errorCode, msg, ex);
	}
	
	public static BeePosException getException(String msg, Throwable t) {
		return getException(null, msg, t);
	}

	public static BeePosException getException(String errorCode, String msg, Throwable t) {
		// Exceptions built here are always non-cryptic and marked converted; the initial message
		// is the cause's detail.
		return getExceptionBuilder(errorCode, msg, t)
				.setErrMsgCryptic(false)
				.setErrMsgConvert(true)
				.setInitialMessage(getExceptionDetail(t))
				.build();

	}

	/**
	 * Get BeePos Exception
	 * 
	 * @param t                Throwable
	 * @param converterClass   converterClass
	 * @param sourceClass      sourceClass
	 * @return Throwable
	 */
	public static Throwable getException(Throwable t, Class converterClass, Class sourceClass) {
		try {
			// A Throwable that is not an Exception, such as an Error, fails this cast and is
			// returned unchanged.
			Exception ex = (Exception) t;

			return getException(ex, converterClass, sourceClass);
		} catch (Throwable trow) {
			return t;
		}
	}

	/**
	 * Get BeePos Exception
	 * 
	 * @param t              Exception
	 * @param converterClass converterClass
	 * @param sourceClass    sourceClass
	 * @return Exception
	 */
	public static Exception getException(Exception t, Class converterClass, Class sourceClass) {
		// Never throws; any failure in conversion returns the original exception.
		try {
			return convert(t, converterClass, sourceClass);
		} catch (Throwable trow) {
			return t;
		}
	}

	/**
	 * Convert
	 * 
	 * @param t               Exception
	 * @param converterClass  converterClass
	 * @param sourceClass     sourceClass
	 * @return exception
	 */
	private static Exception convert(Exception t, Class converterClass, Class sourceClass) {
		try {
			// Returns t unchanged when there is no converter or CONVERT is absent or false. Absent
			// keys default to cryptic true and null strings. The new exception keeps t as its
			// cause.
			if (converterClass == null) {
				return t;
			}

			Map<String, Object> map = getConvertResult(t, converterClass, sourceClass);

			boolean convert = false;
			if (map.get(ErrorMessageConverterConstant.CONVERT) != null) {
				convert = (Boolean) map.get(ErrorMessageConverterConstant.CONVERT);
			}

			if (convert == false) {
				return t;
			}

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
			}

			String link = null;
			if (map.get(ErrorMessageConverterConstant.LINK) != null) {
				link = (String) map.get(ErrorMessageConverterConstant.LINK);
			}

			String guide = null;
			if (map.get(ErrorMessageConverterConstant.GUIDE) != null) {
				guide = (String) map.get(ErrorMessageConverterConstant.GUIDE);
			}

			return getExceptionBuilder(errorCode, errMsg, t)
					.setErrMsgCryptic(criptyc)
					.setLink(link)
					.setGuide(guide)
					.setInitialMessage(initialMessage)
					.setErrMsgConvert(convert)
					.build();

		} catch (Throwable trow) {
			return t;
		}

	}

	/**
	 * Get Convert Result
	 * 
	 * @param t              Exception
	 * @param converterClass converterClass
	 * @param sourceClass    sourceClass
	 * @return Map
	 * @throws Exception Exception
	 */
	private static Map<String, Object> getConvertResult(Exception t, Class converterClass, Class sourceClass)
			throws Exception {
		String exdetail = getExceptionDetail(t);

		// A new converter is created through its no-arg constructor on every call, so its reused
		// result map is never shared between conversions.
		ErrorMessageConverterInterface converter = (ErrorMessageConverterInterface) converterClass.newInstance();
		return converter.convertErrorMessage(exdetail, sourceClass);
	}

	/**
	 * Get list of throwable chain until the deepes beepos exception
	 * 
	 * @param t input is a throwable
	 * @return List of Throwable
	 */
	public static List<Throwable> getThrowableChainUntilDeepestBeePosException(Throwable t) {

		// Returns null when t is null or the chain holds no BeePosException.
		if (t == null) {
			return null;
		}

		BeePosException beePosException = getFirstBeePosException(t);
		if (beePosException == null) {
			return null;
		}

		List<Throwable> result = new ArrayList<Throwable>();
		Throwable lastBeePos = null;

		// Follows the same links as getNextThrowable: a ChainedException's own chain, otherwise
		// getCause().
		for (Throwable cur = t; cur != null; ) {
			boolean addToResult = true;
			Throwable nextThrowable = getNextThrowable(cur);

			// a non-BeePos throwable whose message is just the next throwable's toString()
			// is treated as a plain wrapper and left out
			if (nextThrowable != null && !(cur instanceof BeePosException)) {
				// For example, new RuntimeException(ioe) has the message ioe.toString(), so it is
				// skipped.
				if (Objects.equals(cur.getMessage(), nextThrowable.toString())) {
					addToResult = false;
				}
			}

			// A BeePosException is never skipped, so lastBeePos is always in result.
			if (addToResult) {
				result.add(cur);
			}

			if (cur instanceof BeePosException) {
				lastBeePos = cur;
			}

			cur = nextThrowable;
		}

		if (lastBeePos == null) {
			return null;
		}

		// prune
		for (int i = result.size() - 1; i >= 0; i--) {
			if (result.get(i) == lastBeePos) { // object equality is intended
				return result.subList(0, i + 1);
			}
		}

		return null;
	}

	/**
	 * Get the next throwable
	 * 
	 * @param t input is a throwable
	 * @return throwable
	 */
	private static Throwable getNextThrowable(Throwable t) {
		if (t != null) {
			// A ChainedException with a non-null chain takes precedence over getCause().
			if (t instanceof ChainedException) {
				ChainedException ce = (ChainedException) t;
				if (ce.getExceptionChain() != null) {
					return ce.getExceptionChain().getException();
				}
			}

			return t.getCause();
		} else {
			return null;
		}
	}

	/**
	 * Get first BeePos Exception in the Chain
	 * 
	 * @param e input is Exception
	 * @return BeePosException
	 */
	private static BeePosException getFirstBeePosException(Throwable e) {
		if (e != null) {
			// Returns the outermost BeePosException, using the same links as getNextThrowable.
			if (e instanceof BeePosException) {
				return (BeePosException) e;
			}

			if (!(e instanceof ChainedException)) {
				return getFirstBeePosException(e.getCause());
			} else {
				ChainedException ce = (ChainedException) e;
				if (ce.getExceptionChain() != null) {
					return getFirstBeePosException(ce.getExceptionChain().getException());
				}
			}
		}

		return null;
	}

	/**
	 * Get Error Message to be showed to user
	 * 
	 * @param t Throwable
	 * @return error message
	 */
	public static String getErrMessage(Throwable t) {
		BeePosException beePosException = getFirstBeePosException(t);

		if (beePosException == null) {
			// Without any BeePosException, falls back to the full detail text of t.
			return getExceptionDetail(t);

		} else {
			StringBuffer sbMessage = new StringBuffer();
			List<Throwable> listThrowable = getThrowableChainUntilDeepestBeePosException(t);

			// The list is non-null here because a BeePosException was found. Messages are joined
			// with newlines, and a null message leaves an empty line: "a", null, "c" gives
			// "a\n\nc".
			for (int i = 0; i < listThrowable.size(); i++) {
				Throwable t_i = listThrowable.get(i);
				if (t_i.getMessage() != null) {
					sbMessage.append(t_i.getMessage());
				}

				if (i != listThrowable.size() - 1) {
					sbMessage.append("\n");
				}
			}

			return sbMessage.toString();
		}

	}

	/**
	 * Get Exception detail
	 * 
	 * @param t Throwable
	 * @return String
	 */
	public static String getExceptionDetail(Throwable t) {

		return BHelp.getExceptionDetail(t);

	}

}
