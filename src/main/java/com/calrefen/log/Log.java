/*
 * Holds one log record: an auto-increment id, category, level, message, three free text arguments
 * and the creation time, with annotations mapping each field to a column of the Log table.
 * toString renders the record as one readable line.
 */
package com.calrefen.log;

import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.Model;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.DataType;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.util.Date;

/**
 * 日志，Logger写出的一条记录，由日志提供程序保存
 */
@Model(name="Log",description="日志")
@PrimaryKey(name="pk_log",fields={"logId"})
public class Log {
    // Neither constructor sets it, so a new record has id 0 until setLogId is called.
    @Field(description="日志编号",nullable=false,length=20,dataType=DataType.Integer,isAutoIncrement=true)
    private long logId;
    @Field(description="分类",length=100,dataType=DataType.String)
    private String category;
    // Mapped to an integer column of length 3 even though the Java type is the LogLevel enum.
    @Field(description="级别",nullable=false,length=3,dataType=DataType.Integer)
    private LogLevel level;
    // The message column holds up to 4000 characters; each arg column up to 200.
    @Field(description="内容",length=4000,dataType=DataType.String)
    private String message;
    @Field(description="参数1",length=200,dataType=DataType.String)
    private String arg1;
    @Field(description="参数2",length=200,dataType=DataType.String)
    private String arg2;
    @Field(description="参数3",length=200,dataType=DataType.String)
    private String arg3;
    @Field(description="创建时间",nullable=false,dataType=DataType.Date)
    private Date createTime;

    public Log() {
    }

    // Sets every field except logId.
    public Log(String category, LogLevel level, String message, String arg1, String arg2, String arg3, Date createTime) {
        this.category = category;
        this.level = level;
        this.message = message;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.createTime = createTime;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * 一行文本：时间 [级别] [分类] 内容
     */
    @Override
    public String toString() {
        // The category part carries its own leading space, so with category db the line reads time
        // [level] [db] message, and with a null or empty category it reads time [level] message
        // with no extra blank; the time has millisecond precision.
        return String.format("%s [%s]%s %s", DateUtils.format(createTime, "yyyy-MM-dd HH:mm:ss.SSS"), level,
                StringUtils.isNullOrEmpty(category) ? "" : " [" + category + "]", message);
    }
}
