package com.calrefen.net;

import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.ByteUtils;
import com.calrefen.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Wire format of a message: an unsigned 4-byte length, then tagged fields in the layout given on
 * getBytes.
 */
public class Message
{
	/**
	 * Tag bytes written in front of each field. The values are part of the wire format, so
	 * changing one breaks parse on the other end.
	 */
	private static enum MessageFlag
	{
		MessageId(1), // 消息编号标识
		Type(2), // 消息类别标识
		Sender(3), // 消息发送者标识
		Receiver(4), // 消息接收者标识
		Title(5), // 消息主题标识
		Content(6), // 消息内容标识
		SendTime(7), // 消息发送时间标识
		RequiredReply(8), // 是否要求回复标识
		Attribute(9); // 属性标识
		
		private final int value;
		
		private MessageFlag(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	}
	
	public static final String TYPE_DEFAULT = "default"; // 默认消息
	public static final String TYPE_WHO_ONLINE = "online_clients"; // 谁在线
	public static final String TYPE_NOTIFICATION = "notification"; // 通知信息
	public static final String TYPE_CLIENT = "client"; // 客户端identification
	public static final String TYPE_LOCATION = "location";
	
	private String messageId; // 消息编号
	private String type; // 消息类别
	private String sender; // 消息发送者
	private String receiver; // 接收者
	private String title; // 消息主题
	private byte[] content; // 消息内容
	private Date sendTime; // 消息发送时间
	private boolean requiredReply = false; // 是否要求回复
	private Map<String, String> attributes; // 消息属性
	
	/**
	 * 消息编号
	 * 
	 * @return
	 */
	public String getMessageId()
	{
		return messageId;
	}
	
	/**
	 * 消息编号
	 * 
	 * @param messageId
	 */
	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}
	
	/**
	 * 消息类别标识
	 * 
	 * @return
	 */
	public String getType()
	{
		// An unset or empty type reads as "default", so getBytes always writes a Type field.
		if (StringUtils.isNullOrEmpty(type))
		{
			return TYPE_DEFAULT;
		}
		return type;
	}
	
	/**
	 * 消息类别标识
	 * 
	 * @param type
	 */
	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * 消息发送者标识
	 * 
	 * @return
	 */
	public String getSender()
	{
		return sender;
	}
	
	/**
	 * 消息发送者标识
	 * 
	 * @param sender
	 */
	public void setSender(String sender)
	{
		this.sender = sender;
	}
	
	/**
	 * 消息接收者标识
	 * 
	 * @return
	 */
	public String getReceiver()
	{
		return receiver;
	}
	
	/**
	 * 消息接收者标识
	 * 
	 * @param receiver
	 */
	public void setReceiver(String receiver)
	{
		this.receiver = receiver;
	}
	
	/**
	 * 消息主题
	 * 
	 * @return
	 */
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * 消息主题
	 * 
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * 消息内容
	 * 
	 * @return
	 */
	public byte[] getContent()
	{
		return content;
	}
	
	/**
	 * 将消息内容按charset编码转化成内容
	 * 
	 * @param charset
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public String getContent(String charset) throws UnsupportedEncodingException
	{
		byte[] data = getContent();
		// Null and zero-length content both give null, never an empty string.
		if (data != null && data.length > 0)
		{
			return new String(data, charset);
		}
		return null;
	}
	
	/**
	 * 将消息内容转化为对象
	 * 
	 * @param type
	 *            要转化的对象类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> T getContent(Class<T> type)
	{
		T result = null;
		try
		{
			// Empty content reaches Json.fromJson as null. An encoding failure is only printed and
			// gives null.
			result = (T) Json.fromJson(getContent("utf-8"), type);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getContent(T t)
	{
		T result = null;
		try
		{
			result = (T) Json.fromJson(getContent("utf-8"), t);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 消息内容
	 * 
	 * @param content
	 */
	public void setContent(byte[] content)
	{
		this.content = content;
	}
	
	/**
	 * 将对象转化成json字符串编码成内容josn按utf-8编码
	 * 
	 * @param data
	 */
	public void setContent(Object data)
	{
		// A null argument leaves any earlier content in place rather than clearing it.
		if (data != null)
		{
			Json json = new Json();
			// Non-ASCII text stays as raw characters in the JSON, and the whole text is then
			// encoded as UTF-8.
			json.setUnicodeEncode(false);
			String result = json.serialize(data);
			try
			{
				setContent(result, "utf-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将字符串按charset编码成内容
	 * 
	 * @param content
	 * @param charset
	 * @throws UnsupportedEncodingException
	 */
	public void setContent(String content, String charset) throws UnsupportedEncodingException
	{
		// A null or empty string leaves the current content unchanged.
		if (!StringUtils.isNullOrEmpty(content))
		{
			setContent(content.getBytes(charset));
		}
	}
	
	/**
	 * 消息发送时间
	 * 
	 * @return
	 */
	public Date getSendTime()
	{
		// An unset send time reads as the current time on each call, so two calls can differ and
		// getBytes always writes a SendTime field.
		if (sendTime == null)
		{
			return new Date(System.currentTimeMillis());
		}
		return sendTime;
	}
	
	/**
	 * 消息发送时间
	 * 
	 * @param sendTime
	 */
	public void setSendTime(Date sendTime)
	{
		this.sendTime = sendTime;
	}
	
	/**
	 * 获取属性
	 * 
	 * @param key
	 * @return
	 */
	public String getAttribute(String key)
	{
		if (attributes != null && attributes.containsKey(key))
		{
			return attributes.get(key);
		}
		return null;
	}
	
	/**
	 * 设置属性
	 * 
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, String value)
	{
		if (attributes == null)
		{
			// Insertion order is kept, so attributes are serialized in the order they were set.
			// Setting the same key again replaces its value.
			attributes = new LinkedHashMap<String, String>();
		}
		attributes.put(key, value);
	}
	
	public boolean isRequiredReply()
	{
		return requiredReply;
	}
	
	public void setRequiredReply(boolean requiredReply)
	{
		this.requiredReply = requiredReply;
	}
	
	public Message()
	{
		
	}
	
	/**
	 * @param type
	 *            消息类型
	 * @param content
	 *            消息内容
	 */
	public Message(String type, Object content)
	{
		this.type = type;
		setContent(content);
	}
	
	/**
	 * @param type
	 *            消息类型
	 * @param receiver
	 *            消息接收者
	 * @param content
	 *            消息内容
	 * @param requiredReply
	 *            需要回复
	 */
	public Message(String type, String receiver, Object content, boolean requiredReply)
	{
		this.type = type;
		this.receiver = receiver;
		setContent(content);
		this.requiredReply = requiredReply;
	}
	
	/**
	 * @param type
	 *            消息类型
	 * @param receiver
	 *            消息接收者
	 * @param contentStr
	 *            消息内容
	 * @param charset
	 *            消息编码
	 * @param requiredReply
	 *            需要回复
	 * @throws UnsupportedEncodingException
	 */
	public Message(String type, String receiver, String contentStr, String charset, boolean requiredReply) throws UnsupportedEncodingException
	{
		this.type = type;
		this.receiver = receiver;
		// Empty text leaves content null, the same as setContent(String, String).
		if (!StringUtils.isNullOrEmpty(contentStr))
		{
			content = contentStr.getBytes(charset);
		}
		this.requiredReply = requiredReply;
	}
	
	/**
	 * 
	 * @param type
	 *            消息类型
	 * @param contentStr
	 *            消息内容 utf-8编码
	 * @param requiredReply
	 *            需要回复
	 */
	public Message(String type, String contentStr, boolean requiredReply)
	{
		this.type = type;
		try
		{
			setContent(contentStr, "utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		this.requiredReply = requiredReply;
	}
	
	/**
	 * @param type
	 *            消息类型
	 * @param receiver
	 *            消息接收者
	 * @param content
	 *            消息内容
	 * @param requiredReply
	 *            需要回复
	 */
	public Message(String type, String receiver, byte[] content, boolean requiredReply)
	{
		this.type = type;
		this.receiver = receiver;
		this.content = content;
		this.requiredReply = requiredReply;
	}
	
	/**
	 * 
	 * @param type
	 *            消息类型
	 * @param content
	 *            消息内容
	 * @param requiredReply
	 *            需要回复
	 */
	public Message(String type, byte[] content, boolean requiredReply)
	{
		this.type = type;
		this.content = content;
		this.requiredReply = requiredReply;
	}
	
	/**
	 * 将消息转化为byte[] 结构如下
	 * <ul>
	 * <li>所有消息长度4字节，例如为5(不包括消息长度部分的长度) byte[]{0,0,0,5}</li>
	 * <li>消息编号标识 只有一个字节 大小为 1 byte</li>
	 * <li>消息编号长度 只有4个字节，代表后面消息编号数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>消息编号数据，大小按实际长度 大小为 消息编号长度 byte</li>
	 * <li>消息类别标识 只有一个字节 大小为 1 byte</li>
	 * <li>消息类别长度 只有4个字节，代表后面消息类别数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>消息类别数据,大小按实际长度 大小为 消息类别长度 byte</li>
	 * <li>发送者标识 只有一个字节 大小为 1 byte</li>
	 * <li>发送者长度 只有4个字节，代表后面发送者数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>发送者数据，大小按实际长度 大小为 发送者长度 byte</li>
	 * <li>接收者标识 只有一个字节 大小为 1 byte</li>
	 * <li>接收者长度 只有4个字节，代表后面接收者数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>接收者数据，大小按实际长度 大小为 接收者长度 byte</li>
	 * <li>消息主题标识 只有一个字节 大小为 1 byte</li>
	 * <li>消息主题长度 只有4个字节，代表后面消息主题数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>消息主题数据，大小按实际长度 大小为 消息主题长度 byte</li>
	 * <li>消息内容标识 只有一个字节 大小为 1 byte</li>
	 * <li>消息内容长度 只有4个字节，代表后面消息内容数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>消息内容数据，大小按实际长度 大小为 消息内容长度 byte</li>
	 * <li>发送时间标识 只有一个字节 大小为 1 byte</li>
	 * <li>发送时间 - Long数据 相对于 1970 年 1 月 1 日 格林尼治时间 按毫秒表示，没有长度部分</li>
	 * <li>是否需要回复标识 只有一个字节 大小为 1 byte</li>
	 * <li>是否需要回复 只有1一个字节，1代表true，0代表false 大小为 1 byte</li>
	 * <li>属性标识 只有一个字节 大小为 1 byte</li>
	 * <li>属性key长度 只有4个字节，代表后面属性key数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>属性value长度 只有4个字节，代表后面属性value数据的实际长度，在前面是高位字节在后面是地位字节 大小为 4 byte</li>
	 * <li>属性key数据，大小按实际长度 大小为 属性key长度 byte</li>
	 * <li>属性value数据，大小按实际长度 大小为 属性value长度 byte</li></ul>
	 * 属性部分 有几个属性就重复几次<br/>
	 * 
	 * @return 消息对应的byte[]
	 * @throws IOException
	 */
	public byte[] getBytes() throws IOException
	{
		// String fields that are null or empty are left out entirely. After parse they read back
		// as null, except type, which reads as "default".
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (!StringUtils.isNullOrEmpty(getMessageId()))
		{ // 编号
			stream.write(MessageFlag.MessageId.getValue());
			byte[] data = getMessageId().getBytes("utf-8");
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		if (!StringUtils.isNullOrEmpty(getType()))
		{ // 类别
			stream.write(MessageFlag.Type.getValue());
			byte[] data = getType().getBytes("utf-8");
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		if (!StringUtils.isNullOrEmpty(getSender()))
		{ // 发送者
			stream.write(MessageFlag.Sender.getValue());
			byte[] data = getSender().getBytes("utf-8");
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		if (!StringUtils.isNullOrEmpty(getReceiver()))
		{ // 接收者
			stream.write(MessageFlag.Receiver.getValue());
			byte[] data = getReceiver().getBytes("utf-8");
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		if (!StringUtils.isNullOrEmpty(getTitle()))
		{ // 主题
			stream.write(MessageFlag.Title.getValue());
			byte[] data = getTitle().getBytes("utf-8");
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		if (content != null && content.length > 0)
		{ // 内容
			stream.write(MessageFlag.Content.getValue());
			byte[] data = content;
			byte[] dataLength = ByteUtils.getBytes(data.length);
			stream.write(dataLength);
			stream.write(data);
		}
		// SendTime has no length part: the flag byte is followed directly by the long. parse steps
		// over 8 bytes here.
		byte[] sendTimeData = ByteUtils.getBytes(getSendTime().getTime());
		stream.write(MessageFlag.SendTime.getValue());
		stream.write(sendTimeData); // 数据
		stream.write(MessageFlag.RequiredReply.getValue());
		// The reply flag is always written as a single 0 or 1 byte after its tag.
		stream.write(isRequiredReply() ? (byte) 1 : 0);
		if (attributes != null && attributes.size() > 0)
		{ // 属性
			Iterator<Entry<String, String>> it = attributes.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				byte[] keyData = key.getBytes("utf-8");
				// A null or empty value is written with length 0 and no data. parse turns it back
				// into null.
				byte[] valueData = null;
				if (!StringUtils.isNullOrEmpty(value))
				{
					valueData = value.getBytes("utf-8");
				}
				byte[] keyDataLength = ByteUtils.getBytes(keyData.length);
				byte[] valueDataLength = ByteUtils.getBytes(valueData == null ? 0 : valueData.length);
				// Unlike other fields, both lengths come before both data blocks: tag, key length,
				// value length, key bytes, value bytes.
				stream.write(MessageFlag.Attribute.getValue());
				stream.write(keyDataLength); // 长度
				stream.write(valueDataLength); // 长度
				stream.write(keyData); // 数据
				if (valueData != null)
				{
					stream.write(valueData); // 数据
				}
			}
		}
		// The prefix counts only the body. For example, a message with only the default type gives
		// 12 bytes for type (1+4+7), 9 for the time and 2 for the reply flag. That is a body of
		// 23, so the prefix is {0,0,0,23} and 27 bytes go out.
		byte[] data = ByteUtils.concat(ByteUtils.getBytes(stream.size()), stream.toByteArray());
		stream.close();
		return data;
	}
	
	private static boolean isFlag(byte b)
	{
		for (MessageFlag flag : MessageFlag.values())
		{
			if (flag.getValue() == b)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Where the first message's 4-byte length prefix starts. Leading 0 bytes are skipped one at a
	 * time until a prefix is followed by a known tag and a 0 byte (the high byte of the first
	 * field's length or send time). This lets the single 0 bytes that SocketClient sends as
	 * keep-alives sit in front of a real message.
	 */
	private static int getPrefixStart(byte[] data)
	{
		int preLenght = 0;
		while (data.length - 4 > preLenght && data[preLenght] == 0 && (ByteUtils.getInteger(data, preLenght) == 0
				|| !isFlag(data[preLenght + 4]) || data.length - 5 == preLenght || data[preLenght + 5] != 0))
		{
			preLenght += 1;
		}
		return preLenght;
	}
	
	/**
	 * 数据中第一条消息的字节数，含其前面的0字节，即parse所读的部分；消息尚未收全时返回0
	 */
	public static int getLength(byte[] data)
	{
		if (data == null || data.length < 4)
		{
			return 0;
		}
		int preLenght = getPrefixStart(data);
		int allLength = ByteUtils.getInteger(data, preLenght);
		if (allLength < 0)
		{
			return data.length; // 不是消息，全部数据作为一段
		}
		if (allLength == 0 || allLength > data.length - preLenght - 4)
		{
			return 0;
		}
		return preLenght + 4 + allLength;
	}
	
	/**
	 * Returns null for anything it cannot fully decode: input under 4 bytes, a bad length, a
	 * truncated field, or a body that does not end exactly at the prefixed length. Bytes after the
	 * body are ignored.
	 */
	public static Message parse(byte[] data) throws UnsupportedEncodingException
	{
		if (data != null && data.length >= 4)
		{
			int preLenght = getPrefixStart(data);
			int allLength = ByteUtils.getInteger(data, preLenght); // 0 1 2 3
			// The body must fit inside what remains after the prefix.
			if (allLength <= 0 || allLength > data.length - preLenght - 4)
			{
				return null;
			}
			int startIndex = preLenght + 4; // 网络数据开始位置
			Message message = new Message();
			int parsedLength = 0; // 已解析数据长度
			while (startIndex < data.length && parsedLength < allLength)
			{
				int lengthLength = 4; // 长度数据长度
				// Each field except RequiredReply starts with a tag byte and a 4-byte length. Tags
				// that are not known are skipped using their length.
				byte flag = data[startIndex];
				if (flag == MessageFlag.RequiredReply.getValue())
				{ // 是否回复
					lengthLength = 1;
					if (data.length - startIndex - 1 < lengthLength)
					{
						return null;
					}
					message.setRequiredReply(data[startIndex + 1] == 1);
					parsedLength += 1 + lengthLength;
					startIndex += 1 + lengthLength;
					continue;
				}
				if (data.length - startIndex - 1 < lengthLength)
				{
					return null;
				}
				int dataLength = ByteUtils.getInteger(data, startIndex + 1);
				int available = data.length - startIndex - 1 - lengthLength; // 长度部分之后剩余的数据长度
				// For SendTime the 4 bytes just read are the high half of the long, so only 4 more
				// are required.
				if (flag == MessageFlag.SendTime.getValue())
				{
					if (available < 4)
					{
						return null;
					}
				} else if (dataLength < 0 || dataLength > available)
				{
					return null;
				}
				// MessageId is not part of the else-if chain. It still falls through to the common
				// advance below.
				if (flag == MessageFlag.MessageId.getValue())
				{ // 编号
					message.setMessageId(new String(data, startIndex + 1 + lengthLength, dataLength, "utf-8"));
				}
				if (flag == MessageFlag.Type.getValue())
				{ // 类别
					message.setType(new String(data, startIndex + 1 + lengthLength, dataLength, "utf-8"));
				} else if (flag == MessageFlag.Sender.getValue())
				{ // 发送者
					message.setSender(new String(data, startIndex + 1 + lengthLength, dataLength, "utf-8"));
				} else if (flag == MessageFlag.Receiver.getValue())
				{ // 接收者
					message.setReceiver(new String(data, startIndex + 1 + lengthLength, dataLength, "utf-8"));
				} else if (flag == MessageFlag.Title.getValue())
				{ // 主题
					message.setTitle(new String(data, startIndex + 1 + lengthLength, dataLength, "utf-8"));
				} else if (flag == MessageFlag.Content.getValue())
				{ // 内容
					message.setContent(ByteUtils.slice(data, startIndex + 1 + lengthLength, dataLength));
				} else if (flag == MessageFlag.SendTime.getValue())
				{ // 发送时间 标识后直接是8字节的long，没有长度部分
					// Forcing 4 makes the common advance skip 1+4+4 bytes: the tag plus the 8-byte
					// long.
					dataLength = 4;
					message.setSendTime(new Date(ByteUtils.getLong(data, startIndex + 1)));
				} else if (flag == MessageFlag.Attribute.getValue())
				{ // 属性 dataLength为key长度，其后4字节为value长度
					if (available < lengthLength)
					{
						return null;
					}
					int valueLength = ByteUtils.getInteger(data, startIndex + lengthLength + 1);
					// Key and value together must fit after the second length, or the whole
					// message is rejected.
					if (valueLength < 0 || dataLength > available - lengthLength || valueLength > available - lengthLength - dataLength)
					{
						return null;
					}
					String key = new String(data, startIndex + lengthLength + 1 + lengthLength, dataLength, "utf-8");
					String value = valueLength > 0 ? new String(data, startIndex + lengthLength + 1 + lengthLength + dataLength, valueLength, "utf-8") : null;
					message.setAttribute(key, value);
					// Advance past tag, both lengths, key and value: 1+4+4+key+value.
					parsedLength += lengthLength + lengthLength + dataLength + valueLength + 1;
					startIndex += lengthLength + lengthLength + dataLength + valueLength + 1;
					continue;
				}
				startIndex += 1 + lengthLength + dataLength;
				parsedLength += 1 + lengthLength + dataLength;
			}
			// Only an exact match is accepted. A field running past the declared body also gives
			// null.
			if (parsedLength == allLength)
			{
				return message;
			} else
			{
				return null;
			}
		} else
		{
			return null;
		}
	}
	
	public static void main(String[] args)
	{
		try
		{
			Message message = new Message("测试用户1", "测试用户2", "你好吗？你在哪里呀，abcd".getBytes("utf-8"), true);
			message.setAttribute("Hello", "你好");
			message.setAttribute("Word", "虽然 iPhone 6 以及 iPhone 6 Plus 要等到9月19日才会正式发售，不过真机已经开始出现在中国和越南。根据 Dan Tri 网站报告，iPhone 6 以及 iPhone 6 Plus 出现在越南的红河餐馆，一位美联社的记者确认了手机的真实性。");
			byte[] data = message.getBytes();
			Message message2 = parse(data);
			Logger.debug(new String(message2.getContent(), "utf-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
}
