/*
 * Generates Java source text for Android network service methods from a MetaInfo description,
 * writing it through a BufferedWriter with indentation from the inherited writeWithIndentSpace.
 * writeMethod picks one of four layouts, depending on whether URL arguments and request arguments
 * are present. It emits either a single method, or a public wrapper that fills a parameter map
 * plus an overload that takes that map. Every layout ends in a BaseDaoNet call whose anonymous
 * AjaxCallBack forwards start, progress, cancel and failure to the caller's callback, and parses
 * the success string into a single or list response. The private helpers turn argument names into
 * parameter declarations and call lists by stripping quotes and keeping only the text after the
 * last dot.
 */
package com.elnovik.ap.service;

import com.elnovik.ap.WriteHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public class ServiceWriteHelper extends WriteHelper {
	
	/**
	 * Builds the parameter list for request arguments: each entry loses its double quotes, is cut
	 * to the part after its last dot and is typed String, with entries joined by comma and space.
	 * For example, a quoted "user.name" followed by page gives "String name, String page"; an
	 * empty array gives an empty string.
	 */
	private static final String argumentsDeclaration(String[] arguments) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arguments.length; i++) {
			sb.append("String ");
			String argument = arguments[i].replace("\"", "");
			sb.append(removePoint(argument));
			// The separator is skipped after the last entry so the caller can append ", " and the
			// callback parameter without a doubled comma.
			if (i < arguments.length - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Same declaration form as argumentsDeclaration but without removing double quotes;
	 * ["path.id", "type"] gives "String id, String type".
	 */
	private static final String urlArgumentsDeclaration(List<String> arguments) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arguments.size(); i++) {
			sb.append("String ");
			sb.append(removePoint(arguments.get(i)));
			if (i < arguments.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Produces the bare URL argument names in the same order as urlArgumentsDeclaration, so the
	 * wrapper can pass them on to the map-taking overload; ["path.id", "type"] gives "id, type".
	 */
	private static final String composeUrlArguments(List<String> arguments) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arguments.size(); i++) {
			sb.append(removePoint(arguments.get(i)));
			if (i < arguments.size() - 1) {
				sb.append(", ");
			}
		}

		return sb.toString();
	}

	/**
	 * Chooses the callback type written into every generated signature; it must agree with the
	 * parse branch in writeMethod, where single results pass getBody and list results pass
	 * getAaData to onSuccess.
	 */
	private static final String ServiceCallBackName(MetaInfo info) {
		return info.isSingle() ? "ServiceCallBack" : "ListResultServiceCallBack";
	}

	/**
	 * Writes one complete generated method per call, or two overloads when request arguments
	 * exist, starting with a blank line and a Javadoc from getComment and closing the method body
	 * itself. The generated code uses Map, HashMap, TextUtils, UserHolder, BaseDaoNet,
	 * AjaxCallBack, JsonUtil, TypeReference, LogUtil and ResponseCode by simple name, so the
	 * target file must be able to resolve them.
	 */
	public static final void writeMethod(BufferedWriter writer, MetaInfo metaInfo) throws IOException {
		writer.write("\n");
		// begin method
		writeWithIndentSpace(writer, 4, "/**\n");
		writeWithIndentSpace(writer, 4, " * " + metaInfo.getComment() + "\n");
		writeWithIndentSpace(writer, 4, " */\n");

		// Only the public wrapper's signature is written here, and only when request arguments
		// exist; the two layouts without request arguments get their signature further down,
		// together with the request call. With both kinds, the wrapper takes URL arguments first,
		// then request arguments, then the callback.
		if (metaInfo.getUrlArguments() != null && metaInfo.getUrlArguments().size() > 0 && metaInfo.getArguments() != null
				&& metaInfo.getArguments().length > 0) {
			// writer special url parameter
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix()
					+ "(" + urlArgumentsDeclaration(metaInfo.getUrlArguments()) + ", " + argumentsDeclaration(metaInfo.getArguments())
					+ ", final " + ServiceCallBackName(metaInfo) + "<" + metaInfo.getResultType() + "> callback) {\n");

		} else if ((metaInfo.getUrlArguments() == null || metaInfo.getUrlArguments().size() <= 0)
				&& metaInfo.getArguments() != null && metaInfo.getArguments().length > 0) {
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix()
					+ "(" + argumentsDeclaration(metaInfo.getArguments()) + ", final " + ServiceCallBackName(metaInfo) + "<"
					+ metaInfo.getResultType() + "> callback) {\n");

		}

		// The wrapper body fills a fresh map with each non-empty request argument. The key keeps
		// the full dotted name after quotes are removed, while the variable is the shortened name,
		// so an argument "user.name" is emitted as params.put("user.name", name).
		if (metaInfo.getArguments() != null && metaInfo.getArguments().length > 0) {
			writeWithIndentSpace(writer, 8, "Map<String, String> params = new HashMap<String, String>();\n");
			for (String argument : metaInfo.getArguments()) {
				argument = argument.replace("\"", "");
				writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(" + removePoint(argument) + ")) {\n");
				writeWithIndentSpace(writer, 12, "params.put(\"" + argument + "\", " + removePoint(argument) + ");\n");
				writeWithIndentSpace(writer, 8, "}\n");
			}
			// The login token is added only when non-empty, while platform_id is set
			// unconditionally.
			writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {\n");
			writeWithIndentSpace(writer, 12, "params.put(\"token_value\", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());\n");
			writeWithIndentSpace(writer, 8, "}\n");
			writeWithIndentSpace(writer, 8, "params.put(\"platform_id\", \"android\");\n");
		}

		// Each branch of this chain, and the block after it, ends by opening a BaseDaoNet call
		// with an anonymous AjaxCallBack. Exactly one of the four argument combinations reaches
		// that point, and the shared code below fills in the anonymous class.
		if (metaInfo.getUrlArguments() != null && metaInfo.getUrlArguments().size() > 0 && metaInfo.getArguments() != null
				&& metaInfo.getArguments().length > 0) {
			// Closes the wrapper by delegating to the map-taking overload, then writes that
			// overload; it sets the token and platform entries again, so a map passed in directly
			// by other callers also carries them.
			writeWithIndentSpace(writer, 8, metaInfo.getRequestMethod() + metaInfo.getMethodSuffix() + "("
					+ composeUrlArguments(metaInfo.getUrlArguments()) + ", params, callback);\n");
			writeWithIndentSpace(writer, 4, "}\n");
			writer.write("\n");
			// begin base method
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix() + "("
					+ urlArgumentsDeclaration(metaInfo.getUrlArguments()) + ", Map<String, String> params, final "
					+ ServiceCallBackName(metaInfo) + "<" + metaInfo.getResultType() + "> callback) {\n");
			writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {\n");
			writeWithIndentSpace(writer, 12, "params.put(\"token_value\", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());\n");
			writeWithIndentSpace(writer, 8, "}\n");
			writeWithIndentSpace(writer, 8, "params.put(\"platform_id\", \"android\");\n");

			// getRequestUrl is inserted verbatim as a Java expression, and getRequestMethod names
			// both the BaseDaoNet method and the prefix of the generated method name.
			writeWithIndentSpace(writer, 8, "BaseDaoNet." + metaInfo.getRequestMethod() + "(" + metaInfo.getRequestUrl()
					+ ", params, new AjaxCallBack<String>() {\n");

		} else if (metaInfo.getUrlArguments() != null && metaInfo.getUrlArguments().size() > 0) {
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix() + "("
					+ urlArgumentsDeclaration(metaInfo.getUrlArguments()) + ", final " + ServiceCallBackName(metaInfo) + "<"
					+ metaInfo.getResultType() + "> callback) {\n");
			writeWithIndentSpace(writer, 8, "Map<String, String> params = new HashMap<String, String>();\n");
			writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {\n");
			writeWithIndentSpace(writer, 12, "params.put(\"token_value\", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());\n");
			writeWithIndentSpace(writer, 8, "}\n");
			writeWithIndentSpace(writer, 8, "params.put(\"platform_id\", \"android\");\n");
			writeWithIndentSpace(writer, 8, "BaseDaoNet." + metaInfo.getRequestMethod() + "(" + metaInfo.getRequestUrl()
					+ ", params, new AjaxCallBack<String>() {\n");

		} else if (metaInfo.getArguments() != null && metaInfo.getArguments().length > 0) {
			writeWithIndentSpace(writer, 8, metaInfo.getRequestMethod() + metaInfo.getMethodSuffix() + "(params, callback);\n");
			writeWithIndentSpace(writer, 4, "}\n");
			writer.write("\n");
			// begin base method
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix()
					+ "(Map<String, String> params, final " + ServiceCallBackName(metaInfo) + "<" + metaInfo.getResultType() + "> callback) {\n");
			writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {\n");
			writeWithIndentSpace(writer, 12, "params.put(\"token_value\", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());\n");
			writeWithIndentSpace(writer, 8, "}\n");
			writeWithIndentSpace(writer, 8, "params.put(\"platform_id\", \"android\");\n");
			writeWithIndentSpace(writer, 8, "BaseDaoNet." + metaInfo.getRequestMethod() + "(" + metaInfo.getRequestUrl()
					+ ", params, new AjaxCallBack<String>() {\n");

		}

		// Neither argument kind: the method takes only the callback and sends a map with the token
		// and platform entries.
		if ((metaInfo.getUrlArguments() == null || metaInfo.getUrlArguments().size() == 0)
				&& (metaInfo.getArguments() == null || metaInfo.getArguments().length == 0)) {
			writeWithIndentSpace(writer, 4, "public final void " + metaInfo.getRequestMethod() + metaInfo.getMethodSuffix()
					+ "(final " + ServiceCallBackName(metaInfo) + "<" + metaInfo.getResultType() + "> callback) {\n");
			
			writeWithIndentSpace(writer, 8, "Map<String, String> params = new HashMap<String, String>();\n");						
			writeWithIndentSpace(writer, 8, "if (!TextUtils.isEmpty(UserHolder.getInstance().getCurrentUserInfo().getLogin_token())) {\n");
			writeWithIndentSpace(writer, 12, "params.put(\"token_value\", UserHolder.getInstance().getCurrentUserInfo().getLogin_token());\n");
			writeWithIndentSpace(writer, 8, "}\n");
			writeWithIndentSpace(writer, 8, "params.put(\"platform_id\", \"android\");\n");		

			writeWithIndentSpace(writer, 8, "BaseDaoNet." + metaInfo.getRequestMethod() + "(" + metaInfo.getRequestUrl()
					+ ", params, new AjaxCallBack<String>() {\n");
		}

		// The anonymous callback members are indented to sit inside the BaseDaoNet call; each
		// forwards only when the callback is non-null, so generated methods accept a null
		// callback.
		writeWithIndentSpace(writer, 20, "@Override\n");
		writeWithIndentSpace(writer, 20, "public void onStart() {\n");
		writeWithIndentSpace(writer, 24, "if (callback != null) {\n");
		writeWithIndentSpace(writer, 28, "callback.onStart();\n");
		writeWithIndentSpace(writer, 24, "}\n");
		writeWithIndentSpace(writer, 20, "}\n");
		writer.write("\n");

		writeWithIndentSpace(writer, 20, "@Override\n");
		writeWithIndentSpace(writer, 20, "public void onFailed(String showMessage, String detailMessage) {\n");
		writeWithIndentSpace(writer, 24, "if (callback != null) {\n");
		// Transport failures are reported as ResponseCode.FAILED_NET, distinct from FAILED_DEFAULT
		// for a rejected response and FAILED_PARSE for a body that cannot be mapped.
		writeWithIndentSpace(writer, 28, "callback.onFailed(ResponseCode.FAILED_NET, showMessage, detailMessage);\n");
		writeWithIndentSpace(writer, 24, "}\n");
		writeWithIndentSpace(writer, 20, "}\n");
		writer.write("\n");

		writeWithIndentSpace(writer, 20, "@Override\n");
		writeWithIndentSpace(writer, 20, "public void onLoading(long current, long total) {\n");
		writeWithIndentSpace(writer, 24, "if (callback != null) {\n");
		writeWithIndentSpace(writer, 28, "callback.onLoading(current, total);\n");
		writeWithIndentSpace(writer, 24, "}\n");
		writeWithIndentSpace(writer, 20, "}\n");
		writer.write("\n");

		writeWithIndentSpace(writer, 20, "@Override\n");
		writeWithIndentSpace(writer, 20, "public void onSuccess(String t) {\n");
		// The raw response is logged before the null check, so it is logged even when no callback
		// was given; the log text starts with the method's comment.
		writeWithIndentSpace(writer, 24, "LogUtil.d(\"" + metaInfo.getComment() + "接口返回的字符串:\" + t);\n");
		writeWithIndentSpace(writer, 24, "if (callback != null) {\n");
		writeWithIndentSpace(writer, 28, "try {\n");
		// parse
		if (metaInfo.isSingle()) {
			writeWithIndentSpace(writer, 32, "Response<" + metaInfo.getResultType() + "> result = JsonUtil.node2pojo"
					+ "(JsonUtil.json2node(t), new TypeReference<Response<" + metaInfo.getResultType() + ">>() {});\n");
			writeWithIndentSpace(writer, 32, "if (result.isStatus()) {\n");
			writeWithIndentSpace(writer, 36, "callback.onSuccess(result.getBody());\n");
			writeWithIndentSpace(writer, 32, "} else {\n");
			writeWithIndentSpace(writer, 36, "callback.onFailed(ResponseCode.FAILED_DEFAULT, result.getMsg(), \"\");\n");
			writeWithIndentSpace(writer, 32, "}\n");
		} else {
			// List results deserialize into ListResultResponse and succeed only when getCode is
			// exactly 1; any other code, say 0, fails with the message "code=0".
			writeWithIndentSpace(writer, 32, "ListResultResponse<" + metaInfo.getResultType() + "> result = "
					+ "JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<ListResultResponse<" + metaInfo.getResultType()
					+ ">>() {});\n");
			writeWithIndentSpace(writer, 32, "if (result.getCode() == 1) {\n");
			writeWithIndentSpace(writer, 36, "callback.onSuccess(result.getAaData());\n");
			writeWithIndentSpace(writer, 32, "} else {\n");
			writeWithIndentSpace(writer, 36, "callback.onFailed(ResponseCode.FAILED_DEFAULT, \"code=\"+result.getCode(), \"\");\n");
			writeWithIndentSpace(writer, 32, "}\n");
		}
		// The try covers the callback's onSuccess as well, so an exception from parsing or from
		// that call is logged and reported as FAILED_PARSE with a message built from the method
		// comment.
		writeWithIndentSpace(writer, 28, "} catch (Exception e) {\n");
		writeWithIndentSpace(writer, 32, "LogUtil.e(e.getMessage(), e);\n");
		writeWithIndentSpace(writer, 32, "callback.onFailed(ResponseCode.FAILED_PARSE, \"解析" + metaInfo.getComment()
				+ "接口结果失败\", \"\");\n");
		writeWithIndentSpace(writer, 28, "}\n");
		writeWithIndentSpace(writer, 24, "}\n");
		writeWithIndentSpace(writer, 20, "}\n");
		writer.write("\n");

		writeWithIndentSpace(writer, 20, "@Override\n");
		writeWithIndentSpace(writer, 20, "public void onCancel() {\n");
		writeWithIndentSpace(writer, 24, "if (callback != null) {\n");
		writeWithIndentSpace(writer, 28, "callback.onCancel();\n");
		writeWithIndentSpace(writer, 24, "}\n");
		writeWithIndentSpace(writer, 20, "}\n");
		// These three closers end the anonymous class, the BaseDaoNet call and the generated
		// method; all four layouts share them, so every branch above must leave exactly these
		// three levels open.
		writeWithIndentSpace(writer, 16, "}\n");
		writeWithIndentSpace(writer, 8, ");\n");
		writeWithIndentSpace(writer, 4, "}\n");

	}

	/**
	 * Keeps the text after the last dot, or the whole string when there is no dot: "a.b.c" gives
	 * "c", "page" stays "page", and a trailing dot as in "a." gives an empty string.
	 */
	private static final String removePoint(String str) {
		if (str.contains(".")) {
			return str.substring(str.lastIndexOf(".") + 1, str.length());
		} else {
			return str;
		}
	}
}
