/*
 * Rewrites a templated query into SQL by reading it one character at a time and keeping a stack of
 * contexts. Each '{' opens a context and each '}' closes one; closing resolves the context's text
 * and appends the result to the context below it. Tags cover variables ({$name}), models ({#Model
 * as Alias}), field names from registered models, formatted values ({=...}) and prepared
 * parameters ({?...}), whose values are collected in order. {if(...)}, {else if(...)}, {else} and
 * {end} build selection contexts. A model must be declared before the fields that use it, and
 * parse must run before getParameters.
 */
package com.calrefen.data;

import com.calrefen.code.Context;
import com.calrefen.code.Expression;
import com.calrefen.code.contexts.SelectContext;
import com.calrefen.code.operators.Add;
import com.calrefen.code.operators.Divide;
import com.calrefen.code.operators.Equal;
import com.calrefen.code.operators.Greater;
import com.calrefen.code.operators.Modulo;
import com.calrefen.code.operators.Multiply;
import com.calrefen.code.operators.Not;
import com.calrefen.code.operators.Operator;
import com.calrefen.code.operators.Smaller;
import com.calrefen.code.operators.Subtract;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * 查询解析类。
 */
public class QueryParser extends Context {
	/**
	 * Splits expression text into operands and operators. "==" is a separate alternative because
	 * '=' is not in the class, so "1==2" yields "1", "==", "2".
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern.compile("==|[-+*/%<>!]");
	/**
	 * Group 1 is the model name and group 3 the optional alias, so "User as U" gives "User" and
	 * "U", while "User" alone leaves group 3 null.
	 */
	private static final Pattern PATTERN_MODEL = Pattern.compile("(\\w+)(\\s+as\\s+(\\w+))?", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	
	private Provider provider;
	private String queryText;
	// 阅读器 
	private Reader reader;
	/**
	 * Character read before curChar; readString uses it to skip a quote that is preceded by a
	 * backslash.
	 */
	private char prevChar;
	/**
	 * Last character read; readUntilNonWhite leaves the first non-blank character here for the
	 * main loop to process.
	 */
	private char curChar;
	// 上下文堆栈
	private Stack<Context> contextStack;
	// 当前上下文
	Context currentContext;
	// 参数变量
	private List<Parameter> parameters;
	// 模型
	private Map<String,QueryModel> models;
	// 字段
	private Field field;
	/**
	 * Key of the current key=value pair in a nested parameter tag, stored at '=' and applied by
	 * setParameter at ',' or at the closing brace.
	 */
	String temp = null;
	
	/**
	 * 查询解析类。
	 * @param provider 提供者
	 * @param commandText 查询文本
	 */
	public QueryParser(Provider provider, String commandText) {
		this.provider = provider;
		this.queryText = commandText;
	}
	/**
	 * 解析查询语句
	 * @param variables 查询语句变量
	 * @return 设置后的查询语句
	 * @throws QueryParseException 查询语句解析错误
	 * @throws SQLException SQL错误
	 * @throws ProviderNotFoundException 未找到提供者
	 */
	public String parse(Map<String, Object> variables) throws QueryParseException, SQLException, ProviderNotFoundException {
		// The provider formats names and values, so parsing can't start without one.
		if(this.provider == null) throw new ProviderNotFoundException("Provider is not specified");
		this.setVariables(variables);
		// State for one run is rebuilt here, so a parser can be reused. Models are keyed without
		// case, so "{user.Name}" finds a model declared as "User".
		this.parameters = new ArrayList<>();
		this.models = new CaseInsensitiveMap<>();
		this.field = null;
		contextStack = new Stack<Context>();
		// The root Text context collects the output and must be the only context left at the end.
		contextStack.add(new Context(Token.Text));
		reader = new StringReader(queryText);
		try {
			// Each pass reads one character. The inner loop reruns the switch without reading when
			// a blank run has already left the next non-blank character in curChar; only the blank
			// case does that, by breaking out of the switch.
			a: while (this.read()) {
				char next;
				do {
					currentContext = contextStack.peek();
					switch (this.curChar) {
					// blank characters
					case '\r':
					case '\n':
					case '\t':
					case ' ':
						// end the variable
						if (currentContext.getToken() == Token.Variable) {
							StringBuffer ws = new StringBuffer();
							ws.append(curChar);
							next = readUntilNonWhite(ws);
							// a closing brace ends the variable itself
							if (next != '}') {
								this.endContext();
								if (currentContext.getToken() == Token.Text) currentContext.append(ws.toString());
							}
							break;
						}
						// Inside a condition a blank flushes the pending operand or operator into
						// the expression, so "1 +1" gives "1", then Add and "1".
						if (currentContext.getToken() == Token.Expression) {
							addElements((Expression) currentContext);
							continue a;
						}
						// read all blank
						StringBuffer sb = new StringBuffer();
						sb.append(curChar);
						next = readUntilNonWhite(sb);
						// append text
						if (currentContext.getToken() == Token.Text || (currentContext.length() > 0 && curChar != '}')) {
							currentContext.append(sb.toString());
						}
						// process the next non-white character
						break;
					// beginContext consumes the tag's first non-blank character, so the loop moves
					// on with a fresh read.
					case '{':
						beginContext();
						continue a;
					case '}':
						// The '}' after "if(...)" finds the Select on top, because the condition's
						// ')' already removed the expression. It opens the Text context that
						// gathers the branch body.
						if(currentContext.getToken() == Token.Select) {
							this.addContext(new Context(Token.Text));
							continue a;
						}
						// closed is the context this brace ends, already resolved by endContext.
						// Its raw text is then checked for keywords; a name such as "end" yields
						// no field unless a model has one.
						Context closed = this.endContext();
						String tag = closed.toString();
						if(!StringUtils.isNullOrEmpty(tag)) {
							if (tag.matches("\\s*end\\s*")) {
								// "{end}" pops the branch Text, which appends its text to the
								// Select if enabled. It then pops the Select, passing the chosen
								// branch to the enclosing context.
								if(this.endContext().getToken() == Token.Text) this.endContext();
							} else if (tag.matches("\\s*else\\s*")) {
								// 选择条件等于假
								this.endContext();
								// 继续向上找
								if(contextStack.peek().getToken() == Token.Text) this.endContext();
								if(contextStack.peek().getToken() == Token.Select) {
									SelectContext context = (SelectContext)contextStack.peek();
									
									// add last option
									Expression expression = new Expression();
									// The else option is true only when no earlier option was
									// selected, i.e. getSelectedIndex is negative.
									expression.addElement(context.getSelectedIndex() < 0);
									context.addOption(expression);
									this.addContext(new Context(Token.Text));
								}
							}
						}
						// end the context if it's a variable, parameter or assignment
						if (currentContext.getToken() == Token.Variable || currentContext.getToken() == Token.Parameter
								|| currentContext.getToken() == Token.Assignment
								|| (currentContext.getToken() == Token.PrepareParameter && closed.getToken() == Token.Variable)) {
							// A '$' inside another tag shares that tag's closing brace. In
							// "{?$userId}", "{=$x}" or "{value=$x}" the brace first closes the
							// variable, and this call then closes the tag holding it.
							this.endContext();
						}
						continue a;
					case '$':
						// A '$' anywhere, plain text included, opens a variable that a blank, ')'
						// or '}' ends; the '$' itself is not kept.
						contextStack.push(new Context(Token.Variable));
						continue a;
					case ',':
						// Within a key=value list a comma commits the current pair and clears the
						// buffer for the next, as in "{?{ name = A, type = int }}".
						if(currentContext.getToken() == Token.Parameter) {
							this.setParameter();
							currentContext.clear();
							continue a;
						}
						currentContext.append(this.curChar);
						continue a;
					case '=':
						// Within a key=value list '=' moves the text so far into temp as the key.
						// Elsewhere '=' stays text, so "==" in a condition reaches addElements
						// intact.
						if(currentContext.getToken() == Token.Parameter) {
							temp = currentContext.toString();
							currentContext.clear();
							continue a;
						}
						currentContext.append(this.curChar);
						continue a;
					case '(':
						if (currentContext.getToken() == Token.Context) {
							// "if(" turns the tag into a Select: the context holding "if" is
							// replaced on the stack and an Expression is opened for the condition.
							if (currentContext.toString().matches("\\s*if\\s*")) {
								Context ctx = new SelectContext();
								ctx.setToken(Token.Select);
								// pop the last token
								contextStack.pop();
								contextStack.push(ctx);

								Expression expression = new Expression();
								expression.setToken(Token.Expression);
								this.addContext(expression);
								
								currentContext = expression;
								
							} else if(currentContext.toString().matches("\\s*else\\s+if\\s*")) {
								// 选择条件等于假
								this.endContext();
								// 继续向上找
								if(contextStack.peek().getToken() == Token.Text) this.endContext();
								// 创建新的else if条件表达式
								if(contextStack.peek().getToken() == Token.Select) {
									// For "else if(" the keyword context and the previous branch's
									// Text are already closed above, so the new condition becomes
									// the next option of the same Select.
									Expression expression = new Expression();
									expression.setToken(Token.Expression);
									this.addContext(expression);
									
									currentContext = expression;
								}
							}
						} else {
							// Inside a condition '(' opens a nested Expression, which becomes one
							// element of its parent on closing, so "((1 +1) == 2)" groups the sum.
							if (contextStack.peek().getToken() == Token.Expression) {
								Expression expression = new Expression();
								expression.setToken(Token.Expression);
								this.addContext(expression);
								currentContext = expression;
							} else {
								currentContext.append(this.curChar);
							}
						}
						continue a;
					case ')':
						// A variable directly before ')' is closed first so its value becomes an
						// element of the condition, as in "if($userId)".
						if (currentContext.getToken() == Token.Variable) {
							this.endContext();
							currentContext = contextStack.peek();
						}
						// Closing the condition flushes its last operand and hands the expression
						// to the parent Select as an option, or to a parent Expression as an
						// element.
						if (currentContext.getToken() == Token.Expression) {
							addElements((Expression) currentContext);
							this.endContext();
							currentContext = contextStack.peek();
						} else {
							currentContext.append(this.curChar);
						}
						continue a;
					case '\'':
					case '"':
						// A quoted string in a condition becomes one element and is not split on
						// operators.
						if (currentContext.getToken() == Token.Expression) {
							addElements((Expression) currentContext);
							((Expression) currentContext).addElement(this.readString(curChar));
							continue a;
						}
						currentContext.append(this.readString(curChar));
						continue a;
					default:
						// other characters
						currentContext.append(this.curChar);
						continue a;
					}
				} while (next != 0);
			}
		} catch (IOException e) {
			// A read failure stops parsing, and the context check below decides the result.
			e.printStackTrace();
		}
		// Balanced braces leave only the root Text context; an unclosed tag leaves more and fails
		// the parse.
		if (contextStack.size() == 1) {
			return contextStack.pop().toString();
		}
		throw new QueryParseException("Incorrect context was found.");
	}
	/**
	 * 开始上下文。
	 * @throws QueryParseException 查询解析错误
	 * @throws SQLException SQL错误
	 */
	private void beginContext() throws QueryParseException, SQLException {
		// get the next not empty, not white space character
		
		Context context = null;
		
		// Blanks after '{' are skipped, so "{ $x}" reads like "{$x}"; a '{' at the end of input
		// opens nothing.
		char next = readUntilNonWhite(null);
		if (next == 0)
			return;
		// The first non-blank character picks the kind. '$', '#', '?' and '=' are markers and are
		// not stored; any other character starts the content, and under a prepared parameter such
		// a word starts a key=value list.
		switch (next) {
		case '$':
			context = new Context(Token.Variable);
			break;
		case '#':
			context = new Context(Token.Model);
			break;
		case '?':
			context = new ParameterContext(Token.PrepareParameter);
			break;
		case '=':
			context = new Context(Token.Assignment);
			break;
		default:
			if(contextStack.peek().getToken() == Token.PrepareParameter) {
				context = new ParameterContext(Token.Parameter);
			} else {
				context = new Context(Token.Context);
			}
			context.append(this.curChar);
		}
		// push the context onto the stack
		context = this.addContext(context);
		// When that first character is '}', as in "{ }", it is stored as content and the context
		// closes at once, because the main loop won't see this brace again.
		if(this.curChar == '}') this.endContext();
	}

	/**
	 * 添加上下文
	 * @param context 上下文
	 * @return  上下文
	 */
	private Context addContext(Context context) {
		// Links the new context to the current top before pushing it.
		if (contextStack.size() > 0)
			context.setParentContext(contextStack.peek());
		contextStack.push(context);
		return context;
	}
	
	/**
	 * 结束上下文。
	 * @throws QueryParseException 查询解析错误
	 * @throws SQLException SQL错误
	 */
	private Context endContext() throws QueryParseException, SQLException {
		// get the context, it is removed from the stack below
		Context context = contextStack.peek();
		// the transfered variable
		String text = null;
		// context token
		com.calrefen.code.Token token = context.getToken();
		
		// A plain name resolves to a formatted column via parseField, which also records the field
		// so a following assignment or prepared parameter can use its type.
		if (token == Token.Context) {
			String expression = context.toString();
			text = this.parseField(expression);
		} else if (context.getToken() == Token.Model) {
			// Registers the model and yields its table name through parseModel.
			String name = context.toString();
			text = parseModel(name);
		} else if (context.getToken() == Token.Variable) {
			String expression = context.toString();
			text = parseVariable(expression);
			// 条件表达式中的变量值作为一个整体元素
			Context parent = contextStack.get(contextStack.size() - 2);
			// Inside a condition the value becomes one whole element after pending text is
			// flushed, and nothing is appended as text. get(size - 2) is the context under the
			// variable; the root Text guarantees one exists.
			if (parent instanceof Expression) {
				addElements((Expression) parent);
				((Expression) parent).addElement(text);
				text = null;
			}
		} else if (context.getToken() == Token.Assignment) {
			String value = context.toString();
			// The value is formatted for the field named just before it, so in "{type} =
			// {=$userType}" it follows the type of "type". Without a resolved field it is
			// formatted as a string.
			if(field != null) {
				text = provider.formatFieldValue(field,value);
			} else {
				text = provider.formatString(value);
			}
		} else if(context.getToken() == Token.PrepareParameter) {
			// A prepared parameter always writes "?" and records its value separately.
			text = "?";
			if(context instanceof ParameterContext) {
				ParameterContext ctx = (ParameterContext)context;
				// Reading the field directly, not through getParameter, which would create an
				// empty one, lets a missing key=value list show as null.
				Parameter parameter = ctx.parameter;
				// Without a list the tag text is the value. If the last resolved field isn't a
				// String, the provider converts the value and the field's type is used.
				if(parameter == null) {
					parameter = new Parameter();
					DataType type = DataType.String;
					Object value = context.toString();
					if(this.field != null && field.getType() != DataType.String) {
						type = this.field.getType();
						value = provider.getFieldValue(field, value);
					}
					parameter = new Parameter(null, value, type);
				}
				// 未选中的分支中的参数不加入
				if (context.isEnable()) this.parameters.add(parameter);
			}
		} else if (context.getToken() == Token.Parameter) {
			// The last pair ends at '}' rather than ',', so it is committed here. The parameter is
			// then handed to the enclosing prepared parameter just under this context.
			this.setParameter();
			ParameterContext ctx = (ParameterContext)context;
			Parameter p = ctx.getParameter();
			if(p != null) {
				Context ctx2 = this.contextStack.get(this.contextStack.size() - 2);
				if(ctx2.getToken() == Token.PrepareParameter) {
					((ParameterContext)ctx2).setParameter(p);
				}
			}
		} else if (context.getToken() == Token.Expression) {
			Expression ex = (Expression) context;
			Context ctx2 = contextStack.get(contextStack.size() - 2);
			// A condition becomes an option of its Select or an element of its enclosing
			// expression; any other parent receives its text.
			if (ctx2 instanceof SelectContext) {
				((SelectContext) ctx2).addOption(ex);
			} else if (ctx2 instanceof Expression) {
				((Expression) ctx2).addElement(ex);
			} else {
				text = context.toString();
			}
		} else {
			text = context.toString();
		}
		// Popping happens after resolving because the cases above look at the context underneath
		// through get(size - 2).
		this.contextStack.pop();
		currentContext = contextStack.peek();
		// Text goes to the new top only when that context is enabled, which keeps unselected
		// branches out of the output.
		if (currentContext.isEnable() && !StringUtils.isNullOrEmpty(text)) {
			currentContext.append(text);
		}
		return context;
	}
	/**
	 * 设置参数。
	 */
	private void setParameter() {
		// Applies the pair from temp and the buffer. Keys match case-sensitively, while
		// "direction" compares its value without case. A blank key or empty value changes nothing.
		ParameterContext context = (ParameterContext)this.contextStack.peek();
		String value = context.toString();

		if(!StringUtils.isBlankString(temp) && !StringUtils.isNullOrEmpty(value)) {
			// The key keeps the blank typed before '=', e.g. "name " from "{ name = x }", so it is
			// trimmed here.
			temp = temp.trim();
			if("value".equals(temp)) {
				context.getParameter().setValue(value);
			} else if ("name".equals(temp)) {
				context.getParameter().setName(value);
			} else if ("defaultValue".equals(temp)) {
				context.getParameter().setDefaultValue(value);
			} else if ("type".equals(temp)) {
				context.getParameter().setType(DataType.toType(value));
			} else if ("direction".equals(temp)) {
				context.getParameter().setDirection("output".equalsIgnoreCase(value) ? Parameter.Direction.Output : Parameter.Direction.Input);
			} else if ("entityType".equals(temp)) {
				Class<?> type = null;
				try {
					type = Class.forName(value);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// A class name that can't be loaded leaves the entity type unset.
				if(type != null) {
					context.getParameter().setEntityType(type);
				}
			}
		}
	}
	/**
	 * 把表达式上下文中的文本拆分为运算符和操作数加入表达式，并清空文本
	 * @param expression 表达式
	 */
	private void addElements(Expression expression) {
		// With pending text "+1" the loop adds Add and then "1"; text before the first operator
		// and after the last becomes operands. Clearing the buffer stops the same text being added
		// again at the next flush.
		String text = expression.toString();
		if (StringUtils.isNullOrEmpty(text)) return;
		Matcher matcher = PATTERN_OPERATOR.matcher(text);
		int start = 0;
		while (matcher.find()) {
			if (matcher.start() > start) expression.addElement(text.substring(start, matcher.start()));
			expression.addElement(createOperator(matcher.group()));
			start = matcher.end();
		}
		if (start < text.length()) expression.addElement(text.substring(start));
		expression.clear();
	}

	/**
	 * 创建运算符
	 * @param symbol 运算符号
	 * @return 运算符
	 */
	private Operator createOperator(String symbol) {
		// Only symbols matched by PATTERN_OPERATOR arrive here, so the default handles "!".
		switch (symbol) {
		case "+": return new Add();
		case "-": return new Subtract();
		case "*": return new Multiply();
		case "/": return new Divide();
		case "%": return new Modulo();
		case "==": return new Equal();
		case ">": return new Greater();
		case "<": return new Smaller();
		default: return new Not();
		}
	}

	/**
	 * 进行阅读查询文本。
	 * @return 读取完成返回false
	 */
	private boolean read() {
		// c stays -1 when reading fails, so an I/O error ends input just like the end of text.
		int c = -1;
		try {
			c = reader.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (c == -1)
			return false;
		prevChar = curChar;
		curChar = (char) c;
		return true;
	}

	/**
	 * 解析变量。
	 * @param expression 变量表达式
	 * @return 解析后的变量值
	 * @throws QueryParseException 查询解析错误
	 */
	private String parseVariable(String expression) throws QueryParseException {
		String result = null;
		if (StringUtils.isNullOrEmpty(expression))
			throw new QueryParseException("Can't found the variable name,Failed to parse the query.");
		// A dotted name walks properties: "user.name" takes variable "user" and then its "name"
		// value via ClassUtils.getValue, stopping at the first null.
		String[] fields = expression.split("\\.");
		Object value = this.getVariable(fields[0]);
		if (value != null && fields.length > 1) {
			for (int i = 1; i < fields.length; i++) {
				value = ClassUtils.getValue(value,fields[i]);
				if (value == null)
					break;
			}
		}
		// The single name "prefix" falls back to the provider's prefix when no variable supplies
		// it.
		if (value == null && fields.length == 1 && "prefix".equalsIgnoreCase(fields[0])) {
			value = provider.getPrefix();
		}
		if (value != null) {
			// A Parameter variable contributes its value; a null result makes endContext append
			// nothing.
			if(value instanceof Parameter) value = ((Parameter)value).getValue();
			
			result = value == null ? null : value.toString();
		}
		return result;
	}
	
	/**
	 * 解析模型。
	 * @param expression 模型表达式
	 * @return 解析后的模型值
	 * @throws QueryParseException 查询解析错误
	 * @throws SQLException sql错误
	 */
	private String parseModel(String expression) throws QueryParseException, SQLException {
		// Text that doesn't match, or that names an unknown model, is returned unchanged.
		String result = expression;
		if (StringUtils.isNullOrEmpty(expression))
			throw new QueryParseException("Can't found the model name,Failed to parse the query.");

		Matcher matcher = PATTERN_MODEL.matcher(expression);
		if(matcher.find()) {
			String name = matcher.group(1);
			Model model = this.provider.getModel(name);
			if(model != null) {
				String alias;
				if(matcher.groupCount() > 1) {
					alias = matcher.group(3);
				} else {
					alias = null;
				}
				QueryModel qmodel = new QueryModel(alias,model);
				// The model is registered under its alias, or under its name when there is none,
				// and the result is the provider's table name for that alias.
				this.models.put(StringUtils.isNullOrEmpty(alias) ? model.getName() : alias,qmodel);
				result = this.provider.getTableName(model.getName(),alias);
			}
		}
		return result;
	}
	
	/**
	 * 读取直到遇到非空白字符
	 * @param buffer 读取到的空白字符存储
	 * @return 最后读取的字符
	 */
	private char readUntilNonWhite(StringBuffer buffer) {
		// Blanks go into buffer when one is given. The returned character stays in curChar, and 0
		// means input ran out.
		while (this.read()) {
			switch (curChar) {
			case '\t':
			case '\n':
			case '\r':
			case ' ':
				if(buffer != null) buffer.append(curChar);
				continue;
			default:
				return curChar;
			}
		}
		return 0;
	}

	/**
	 * 读取文字字符串，字母数字和下划线
	 * @return 所有文字字符
	 */
	private String readAlphanumeric() {
		// Reads letters, digits and '_'; the first other character is consumed into curChar but
		// left out of the result.
		StringBuffer expression = new StringBuffer();
		while (this.read()
				&& ((curChar <= 'Z' && curChar >= 'A') || (curChar <= 'z' && curChar >= 'a')
						|| (curChar <= '9' && curChar >= '0') || curChar == '_')) {
			expression.append(curChar);
		}
		return expression.toString();
	}

	/**
	 * 读取到指定字符为止
	 * @param endToken 停止读取的字符
	 * @return 读取到的字符串
	 */
	private String readToChar(char endToken) {
		StringBuilder code = new StringBuilder();
		// The end character is consumed and not included; null means it never appeared.
		while (this.read()) {
			if (this.curChar == endToken) {
				return code.toString();
			}
			code.append(curChar);
		}
		return null;
	}

	/**
	 * 读取字符串。
	 * @param endCharacter 字符串的开始字符
	 * @return 读取到的字符串
	 * @throws IOException 输入输出错误
	 */
	private String readString(char endCharacter) throws IOException {
		StringBuilder builder = new StringBuilder();
		// Quotes are kept only when the string lands in plain text, so tags and conditions get the
		// bare value.
		if (currentContext.getToken() == Token.Text)
			builder.append(endCharacter);
		while (this.read()) {
			// escape backslash character
			if (prevChar != 92 && curChar == endCharacter) {
				if (currentContext.getToken() == Token.Text)
					builder.append(endCharacter);
				return builder.toString();
			}
			builder.append(curChar);
		}
		return null;
	}
	/**
	 * 解析字段。
	 * @param expression 字段表达式<br/>
	 * 示例：
	 * <pre>
	 * {Alias.Name}，{AliasName}，{CategoryName}，{Category.Name}，{ProductName}
	 * </pre>
	 * @return 生成Sql语句字段
	 */
	private String parseField(String expression) {
		// Cleared first so a name with no column leaves no stale type for a following assignment
		// or parameter.
		this.field = null;
		if (this.models.size() > 0) {
			QueryModel qmodel;
			// Dotted names such as "User.UserName" start from a registered model or alias, and the
			// last segment is the column.
			String[] fields = expression.split("\\.");
			if(fields.length > 1) {
				qmodel = null;
				String alias = null;
				for (int i = 0; i < fields.length - 1; i++) {
					if (i == 0) {
						// 获取模型
						qmodel = this.models.get(fields[0]);
						if (qmodel != null) {
							alias = qmodel.getAlias();
						}
					} else {
						// qmodel can't be null here, since an unknown first segment already
						// returned null. Middle segments follow foreign keys of the model reached
						// so far.
						Map<String,ForeignKey> fks = (qmodel.getModel()).getForeignKeys();
						if (fks == null || fks.size() == 0)
							return null;
						// 按名称获取已加入的模型
						QueryModel namedModel = this.models.get(fields[i]);
						// 从外键中查找模型
						Iterator<Map.Entry<String, ForeignKey>> iterator = fks.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, ForeignKey> entry = iterator.next();
							// 外键
							ForeignKey fk = entry.getValue();
							// 外键模型
							Model fkModel;
							// The related model is the foreign model for Import keys and the
							// primary model otherwise. An exact name match wins and registers that
							// model; otherwise a registered alias for the same model is used.
							if (fk.getType() == ForeignKey.Type.Import) {
								fkModel = fk.getFkModel();
							} else{
								fkModel = fk.getPkModel();
							}
							// 外键模型名称比对
							if (fkModel != null) {
								// 名称相同优先级最高
								if (fkModel.getName().equalsIgnoreCase(fields[i])) {
									qmodel = new QueryModel(null,fkModel);
									// 加入模型
									this.models.put(fkModel.getName(), qmodel);
									alias = null;
									break;
								}
								// 判断模型是否存在
								if (namedModel != null && namedModel.getModel() == fkModel) {
									alias = fields[i];
									qmodel = namedModel;
									break;
								}
							}
						}
					}
	
					// Each pass tries the last segment as a column of the model reached so far and
					// returns as soon as one exists. The column is prefixed by the alias, or by
					// the table name when there is no alias.
					if (qmodel == null)
						return null;
					Field column = qmodel.getModel().getField(fields[fields.length - 1]);
					if (column != null) {
						this.field = column;
						return provider.formatFieldName(StringUtils.isNullOrEmpty(alias) ? provider.getTableName(qmodel.getModel().getName(),null) : alias, column.getName());
					}
				}
			} else {
				// 遍历模型，获取模型表名
				Iterator<Entry<String, QueryModel>> i = models.entrySet().iterator();
				// A bare name is looked up in each registered model in map order and the first
				// model with that column wins, so "{UserName}" after "{#User as U}" is prefixed
				// with "U".
				while (i.hasNext()) {
					Map.Entry<String, QueryModel> entry = i.next();
					qmodel = entry.getValue();
					// 获取模型中字段
					Field column = qmodel.getModel().getField(expression);
					if(column != null) {
						this.field = column;
						String current = StringUtils.isNullOrEmpty(qmodel.getAlias()) ? provider.getTableName(qmodel.getModel().getName(),null) : qmodel.getAlias();
						return provider.formatFieldName(current, column.getName());
					}
				}
			}
		}
		// Returns null when nothing matches, including when no model was declared; endContext then
		// appends nothing.
		return null;
	}

	/**
	 * 获取参数。
	 * @return 参数集合
	 */
	public List<Parameter> getParameters() {
		// Filled in tag order by parse, skipping disabled branches; null before the first parse.
		return parameters;
	}
	/**
	 * 查询模型。
	 */
	public class QueryModel {
		/**
		 * May be null, in which case callers use the provider's table name.
		 */
		private String alias;
		private Model model;
		/**
		 * 查询模型。
		 */
		public QueryModel() {
		}
		/**
		 * 查询模型。
		 * @param alias 别名
		 * @param model 模型
		 */
		public QueryModel(String alias,Model model) {
			this.alias = alias;
			this.model = model;
		}

		public String getAlias() {
			return alias;
		}
		public void setAlias(String alias) {
			this.alias = alias;
		}
		public Model getModel() {
			return model;
		}
		public void setModel(Model model) {
			this.model = model;
		}
	}
	
	/**
	 * 参数上下文。
	 */
	public class ParameterContext extends Context {
		private Parameter parameter;
		/**
		 * 查询参数上下文。
		 * @param token 标记
		 */
		public ParameterContext(Token token) {
			super(token);
		}
		public Parameter getParameter() {
			// Created lazily so setParameter can always write a pair into it.
			if(parameter == null) {
				parameter = new Parameter();
			}
			return parameter;
		}
		public void setParameter(Parameter parameter) {
			this.parameter = parameter;
		}
	}
	
	/**
	 * 标记。
	 */
	public enum Token implements com.calrefen.code.Token {
		/**
		 * 文本。
		 */
		Text,
		/**
		 * 上下文。
		 */
		Context,
		/**
		 * 模型。
		 */
		Model,
		/**
		 * 变量。
		 */
		Variable,
		/**
		 * 赋值。
		 */
		Assignment,
		/**
		 * 预备参数。
		 */
		PrepareParameter,
		/**
		 * 参数。
		 */
		Parameter,
		/**
		 * 选择。
		 */
		Select,
		/**
		 * 表达式。
		 */
		Expression
	}
	
	/**
	 * Builds three parsers on the default provider, parses only the first with userId mapped to
	 * null, and prints the SQL.
	 */
	public static void main(String[] args) throws QueryParseException, SQLException, ProviderNotFoundException {
		QueryParser parser = new QueryParser(Database.getDefaultProvider(), 
				"select * from {#User as User} where {User.UserName}={?{value=$userName}} and {type} = {=$userType}\n{if($userId)} \t\tand {userId}={?$userId}\n{else if((1 +1) == 2) } \t\tand {userId} = 2 \n{else} \t\tand {userId} is null \n{end}");
		
		QueryParser parser1 = new QueryParser(Database.getDefaultProvider(), "PKG_MISHU_USER.USER_LOGIN(\t {?{ name = UserName }}\t\t\t,{?{ name = Password }}\t\t\t,{?{ name = IPAddress }}\t\t\t,{?{ name = User, entityType = com.calrefen.mishu.entities.User, direction = Output,type = object }}\t\t\t{$UserName}\t\t)");
		
		QueryParser parser2 = new QueryParser(Database.getDefaultProvider(),
				" SELECT \n\t\t\t\tLS_PRODUCT.PRODUCTID \t\t\tAS \"ticketId\",\n\t\t\t\tPRODUCT_PRICE.PRICE     \t\tAS \"priceVip\",\n\t\t\t\tLS_TICKET.LIMIT_TOTAL_AMOUNT  \tAS \"totalLimit\",\n\t\t\t\tLS_TICKET.LIMIT_DAY_AMOUNT    \tAS \"dayLimit\"\n\t\t\tFROM \n\t\t\t\tLS_PRODUCT\n\t\t\t\tLEFT JOIN LS_TICKET ON LS_PRODUCT.PRODUCTID = LS_TICKET.TICKETID\n\t\t\t\tLEFT JOIN\n\t\t\t\t(\n\t\t\t\t  SELECT\n\t\t\t\t  \t*\n\t\t\t\t  FROM\n\t\t\t\t    (\n\t\t\t\t    SELECT \n\t\t\t\t      LS_PRICE_CALENDAR.\"DATE\" ,\n\t\t\t\t      LS_PRICE_CALENDAR.PRICE ,\n\t\t\t\t      LS_PRICE.PRODUCTID ,\n\t\t\t\t      LS_PRICE.OBJECT_NAME ,\n\t\t\t\t      ROW_NUMBER() OVER (PARTITION BY LS_PRICE.PRODUCTID ORDER BY LS_PRICE.OBJECT_NAME) RN\n\t\t\t\t    FROM \n\t\t\t\t      LS_PRICE_CALENDAR\n\t\t\t\t      LEFT JOIN LS_PRICE ON LS_PRICE.PRICEID = LS_PRICE_CALENDAR.PRICEID\n\t\t\t\t    WHERE \n                \t\t( \n                    \t\tLS_PRICE.OBJECT_NAME   \t\t\tIS NULL\n                    \t\tOR LS_PRICE.OBJECT_NAME         = {?{ name = userNAME }}\n\t\t\t\t      \t)\n\t\t\t\t      \tAND LS_PRICE_CALENDAR.ISDELETED     != 1\n                \t\tAND BITAND(LS_PRICE.STATUS,2) \t\t> 0\n\t\t\t\t      \tAND LS_PRICE.ACCOUNT_TYPE      \t\t= {?{ name = userNAME }}\n                \t\tAND LS_PRICE_CALENDAR.\"DATE\" BETWEEN TO_DATE({?{ name = bookingTime }},'yyyy-mm-dd') \n                \t\t\tAND TO_DATE({?{ name = bookingTime }},'yyyy-mm-dd')\n\t\t\t\t    )\n\t\t\t\t  WHERE RN  = 1\n\t\t\t\t) PRODUCT_PRICE ON PRODUCT_PRICE.PRODUCTID = LS_PRODUCT.PRODUCTID\n\t\t\tWHERE \n\t\t\t\tAND (LS_TICKET.ISLOOK = 1\n\t\t\t\tOR \tLS_TICKET.LOOK_USERNAMES = {?{ name = userNAME }} )\n\t\t\t\tAND LS_PRODUCT.ISDELETED \t\t\t= 0\n\t\t\t\tAND BITAND(LS_PRODUCT.STATUS,2) \t> 0\n\t\t\t\tAND BITAND(LS_PRODUCT.STATUS,16)\t> 0\n          \t\tAND {$productIdsStr}\n");
		
		Map<String, Object> m = new HashMap<>();
		m.put("userType", "Admin");
		m.put("userName", "sampleUser");
		m.put("userId", null);
		String newSQL = parser.parse(m);
		System.out.println(newSQL);
	}
}
