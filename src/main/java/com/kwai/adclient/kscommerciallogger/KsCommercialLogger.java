/*
 * Keeps one shared logger whose behaviour depends entirely on what configure last stored.
 * getInstance builds the object on first use through InstanceHolder. configure saves the config,
 * writer, extra JSON and two flags. log passes each non-null event first to process and then, if a
 * writer is set, to that writer. process returns without touching the event until configure has
 * supplied a non-null config.
 */
package com.kwai.adclient.kscommerciallogger;

import com.kwai.adclient.kscommerciallogger.model.c;

import org.json.JSONObject;

public final class KsCommercialLogger {
    private com.kwai.adclient.kscommerciallogger.a.a_2 config;
    private com.kwai.adclient.kscommerciallogger.a.b writer;
    private JSONObject extra;

    private boolean isDebug = false;
    private boolean enabled = false;

    /**
     * Package-visible route to the private constructor, so InstanceHolder can create the object;
     * the byte argument is ignored.
     */
    KsCommercialLogger(byte unused) {
        this();
    }

    /**
     * 企业日志单例类
     * 如果没有设置writer，log方法只处理事件，不进行输出
     */
    private KsCommercialLogger() {
    }

    static final class InstanceHolder {
        private static KsCommercialLogger instance;

        // 首次调用时创建实例
        public static KsCommercialLogger getInstance() {
            // Created on the first call only; every later call returns that same object.
            if (instance == null) {
                instance = new KsCommercialLogger((byte) 0);
            }
            return instance;
        }
    }

    /**
     * 获取KsCommercialLogger单例
     *
     * @return KsCommercialLogger实例
     */
    public static KsCommercialLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 记录一般的常规日志
     *
     * @param event 需要记录的事件
     */
    public final void log(c event) {
        if (event == null) // 判空
            return;

        process(event);  // 交由处理器进行统一的处理
        // A null writer, including before configure has run, means the event is processed but
        // written nowhere.
        if(writer != null) {
            writer.V(event.avR(), event.toString());
        }
    }

    /**
     * 日志处理器
     *
     * @param event 处理的日志
     */
    private void process(c event) {
        if (config == null) // 判空
            return;

        // 依次读取事件的各项字段
        if(event.avS() != null) {
            String key = event.avS().value;
        }

        if(event.avT() != null) {
            event.avT().getValue();
        }

        event.avW();

        b.t(event.avU());

        b.t(event.avV());
    }

    /**
     * 外部设置logger的配置内容
     *
     * @param config 配置的内容
     */
    public final void configure(com.kwai.adclient.kscommerciallogger.a.a_2 config, com.kwai.adclient.kscommerciallogger.a.b writer,  JSONObject jsonObject, boolean isDebug, boolean enabled) {
        // Each call overwrites all five values, so passing null for config or writer switches off
        // that stage for later events.
        this.config = config;
        this.writer = writer;
        this.extra = jsonObject;
        this.isDebug = isDebug;

        this.enabled = enabled;
    }

    public final JSONObject getExtra() {
        return extra;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isDebug() {
        return isDebug;
    }
}
