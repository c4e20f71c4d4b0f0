/*
 * Turns server commands received as JSON into Android sensor registrations and throttles each
 * registered sensor's readings. The throttled readings go out as JSON over the instance WebSocket,
 * and accepted readings are also batched for periodic analytics events. processSensorList and
 * processSensorSingle parse commands and feed processSensorInternal, which registers this object
 * as the listener and stores per-type state in mLocalDataMap. onSensorChanged reads that state to
 * decide when to send and when to flush a batch, and unregisterSensor and stopAllSensors remove
 * it. Outgoing messages are built by newMsgInstance and go through sendWsMsg, while analytics go
 * through reportImmediately under numeric event keys.
 */
package com.privilin.hmcp.business.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privilin.hmcp.beans.ReportInfo;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.sensor.bean.HmSensorLocalData;
import com.privilin.hmcp.business.sensor.bean.report.HmSensorAccuracyReportInfo;
import com.privilin.hmcp.business.sensor.bean.report.HmSensorActionListReportInfo;
import com.privilin.hmcp.business.sensor.bean.report.HmSensorActionReportInfo;
import com.privilin.hmcp.business.sensor.bean.report.HmSensorDataReportInfo;
import com.privilin.hmcp.business.sensor.bean.ws.HmSensorBaseMsg;
import com.privilin.hmcp.business.sensor.bean.ws.HmSensorReceivedMsg;
import com.privilin.hmcp.business.sensor.bean.ws.HmSensorSendMsg;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HmSensorManager implements SensorEventListener {

    private final String TAG = "HmSensorManager";

    /**
     * Command value of each outgoing sensor-sample message built in sendSensorData.
     */
    private final String SENSOR_ORIGIN_DATA_MSG_KEY = "sensor";
    /**
     * Command value of the request sent by sendToGetSensorList.
     */
    private final String SENSOR_GET_SENSOR_LIST_MSG_KEY = "getSensorList";


    //  维护当前类中注册的Sensor的信息
    private final Map<Integer, HmSensorLocalData> mLocalDataMap = new HashMap<>();

    /**
     * These three stay null when the constructor gets a null argument. Every use below checks for
     * null, so such an instance registers nothing and sends nothing, but it still emits analytics
     * events.
     */
    private SensorManager mSensorManager = null;
    private WindowManager mWindowManager = null;
    private IWebSocket mWebSocketManager = null;
    /**
     * Only told about registrations that fail because the device has no default sensor of the
     * type; may stay null.
     */
    private IHmSensorStatusListener mIHmSensorStatusListener;

    /**
     * Never returns null, even when either argument is null; see the constructor.
     */
    public static HmSensorManager newInstance(Context context, IWebSocket
            webSocketManager) {
        return new HmSensorManager(context, webSocketManager);
    }

    /**
     * sensor 注册来源
     */
    public  @interface SourceFrom {
        /**
         * These values are passed into the registration-success event as its source; no branch
         * here depends on them.
         */
        int LIST = 0; // processSensorList 注册的Sensor
        int SINGLE = 1;  // processSensorSingle 注册的Sensor
    }

    /**
     * 创建传感器管理器
     *
     * @param context            上下文
     * @param hmCpWebSocketManager sockmanager，用来发送传感信息
     */
    private HmSensorManager(Context context, IWebSocket hmCpWebSocketManager) {
        // Returning early leaves the system services and the socket null rather than throwing.
        if (context == null || hmCpWebSocketManager == null) {
            LogUtils.e(TAG, "HmSensorManager init failed : Context is" + context + ",IWebSocket is " + hmCpWebSocketManager);
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWebSocketManager = hmCpWebSocketManager;
    }

    /**
     * 矫正某些传感数据,适配陀螺仪在屏幕翻转时的方向
     *
     * @param eventType sensor的类型
     * @param value     数据存储值
     */
    private void correctData(int eventType, float[] value) {
        if (!needCorrect(eventType)) {
            return;
        }
        // The display rotation is read at the moment of each event, so readings flip sign as soon
        // as the screen turns.
        if (mWindowManager != null) {
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            // For rotation 180 or 270 the gyroscope x and y components are negated and z is left
            // alone; for example, {0.5, -0.2, 0.1} at ROTATION_270 becomes {-0.5, 0.2, 0.1}. The
            // array is changed in place, so both the sent message and the stored report copy get
            // the corrected values.
            if (((rotation == Surface.ROTATION_180) || (rotation == Surface.ROTATION_270)) && (eventType == Sensor.TYPE_GYROSCOPE)) {
                minusData(0, value);
                minusData(1, value);
            }
        }
    }

    /**
     * 获取配置的Sensor Sample 的时间
     *
     * @return Sensor Sample最小值
     */
    private int getSensorSampleMin() {
        return HmSensorConfig.getInstance().getSensorSamplingMinUs();
    }

    /**
     * 是否进行数据上报, 通过配置服务获取{@param sensor_countly_switch}
     *
     * @return 是否需要上报
     */
    private boolean isSensorDataReport() {
        // The switch is re-read from HmSensorConfig on every call, so a change takes effect on the
        // next sensor event.
        return HmSensorConfig.getInstance().getSensorCountlySwitch() == 1;
    }

    /**
     * 对value中下标为index的数值进项求负值
     *
     * @param index  需要取负值的下标
     * @param values 数据存储值
     */
    private void minusData(int index, float[] values) {
        // Guards against arrays shorter than index+1; for example, a one-element array is left
        // untouched for index 1.
        if (index > values.length - 1) {
            return;
        }
        values[index] = -values[index];
    }

    /**
     * 判断是否需要矫正
     *
     * @param eventType sensor的类型
     *
     * @return true == 需要矫正
     */
    private boolean needCorrect(int eventType) {
        return eventType == Sensor.TYPE_GYROSCOPE;
    }


    /**
     * 创建返回值对象
     *
     * @param cmd 服务端传递的的消息标识
     * @return ws 数据响应基类
     */
    private HmSensorBaseMsg newMsgInstance(String cmd) {
        // Cloud id and access key are read from CountlyUtil's static fields at each call, so each
        // message carries whatever values those fields hold at that moment.
        return new HmSensorBaseMsg(cmd, CountlyUtil.mCloudID, CountlyUtil.mAccessKey);
    }

    /**
     * 启用或禁用传感器失败
     *
     * @param sensorType sensor的类型
     */
    private void onFailedProcess(int sensorType) {
        // The listener receives a JSON string such as {"sensorType":4}. With no listener set, the
        // failure only shows up as the analytics event sent by the caller.
        if (mIHmSensorStatusListener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("sensorType", sensorType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mIHmSensorStatusListener.onSensorFailure(object.toString());
        }
    }

    /**
     * 在处理sensor注册时最终的采样率。该采样率是从服务端获取的采样率，并结合本地最小值进行修正
     *
     * @param samplingPeriodUs 从服务端获取的采样率
     * @return 处理后的采样率
     */
    private int processSamplingPeriodUs(int samplingPeriodUs) {
        //  Android12采样率问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later, any period at or below the configured minimum is raised to
            // that minimum. The exceptions are 1, 2 and 3, which match the SensorManager delay
            // constants GAME, UI and NORMAL and pass unchanged. With a minimum of 5000, 0
            // (SENSOR_DELAY_FASTEST) becomes 5000, 2 stays 2, 4000 becomes 5000 and 10000 stays
            // 10000. A negative period below the minimum is raised too.
            if (samplingPeriodUs != 1
                    && samplingPeriodUs != 2
                    && samplingPeriodUs != 3
                    && samplingPeriodUs <= getSensorSampleMin()) {
                samplingPeriodUs = getSensorSampleMin();
            }
        }

        return samplingPeriodUs;
    }

    /**
     * 发送传感器回调的数据
     *
     * @param sensorSendMsg ws发送的消息体对象-data对象类型
     */
    private void sendSensorData(HmSensorSendMsg sensorSendMsg) {
        // Wraps the sample in the common envelope with the sensor command, cloud id and access
        // key, then serializes it with fastjson.
        HmSensorBaseMsg hmSensorBaseMsg = newMsgInstance(SENSOR_ORIGIN_DATA_MSG_KEY);
        hmSensorBaseMsg.data = sensorSendMsg;
        String jsonData = JSON.toJSONString(hmSensorBaseMsg);
        sendWsMsg(jsonData);
    }

    /**
     * 向实例WebSocket服务发送数据
     *
     * @param jsonData 传感数据
     */
    private void sendWsMsg(String jsonData) {
        if (mWebSocketManager != null) {
            // Sensor traffic always goes to the instance WebSocket server type; with a null socket
            // the message is dropped without a log.
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, jsonData);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Sent for every accuracy change of any sensor this object listens to, without checking
        // the analytics switch or mLocalDataMap.
        reportImmediately("13298", new HmSensorAccuracyReportInfo(sensor.getType(), accuracy));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final int eventType = event.sensor.getType();
        // Events for types not in the map are dropped; this covers sensors removed by
        // unregisterSensor whose events still arrive.
        HmSensorLocalData sensorData = mLocalDataMap.get(eventType);
        if (sensorData == null) {
            LogUtils.e(TAG, "eventType=" + eventType + " has not been registered!");
            return;
        }

        // 获取该传感器的更新频率
        int sendPectionMs = sensorData.sendPeriodMs;
        // Wall-clock time, not event.timestamp, drives both throttling and batching. With
        // sendPeriodMs 100 and events at 1000, 1050 and 1100 ms, the first stores 1000 and is not
        // sent (0 < 100), the second is skipped (50), and the third is sent and becomes the new
        // stamp. A first event is sent only when sendPeriodMs is zero or negative.
        long eventTime = System.currentTimeMillis();

        // 获取数据上报Info对象
        HmSensorDataReportInfo reportInfo = sensorData.report;

        // 首次更新传感器时，记录当前的时间戳
        if (sensorData.timeStamp == 0L) {
            sensorData.timeStamp = eventTime;
        }

        // 如果当前传感器满足更新条件
        // 将 会将当前的存储timeStamp替换为最新时间戳，并且将新的数据push到对象内
        if ((eventTime - sensorData.timeStamp) >= sendPectionMs) {
            // Resetting to the send time rather than adding the period means late events shift the
            // schedule instead of bunching up.
            sensorData.timeStamp = eventTime;
            // 陀螺仪传感器旋转计算
            correctData(eventType, event.values);
            // 发送当前的事件信息
            sendSensorData(new HmSensorSendMsg(eventType, event.accuracy, event.values));

            // 是否进行数据上报, 通过配置服务获取sensor_countly_switch
            if (isSensorDataReport() && reportInfo != null) {
                // 存储进历史数据
                reportInfo.type = eventType;
                // Each accepted sample is appended to the per-sensor batch, and the copy detaches
                // the stored values from event.values.
                List<HmSensorDataReportInfo.InnerData> list = reportInfo.data;
                if (list != null) {
                    HmSensorDataReportInfo.InnerData innerData = new HmSensorDataReportInfo.InnerData();
                    innerData.timestamp = eventTime;
                    innerData.value = Arrays.copyOf(event.values, event.values.length);
                    list.add(innerData);
                }
            }
        }

        // 是否进行数据上报, 通过配置服务获取{@param sensor_countly_switch}
        if (!isSensorDataReport())
            return;
        // This flush check runs on every event, including ones throttled above, so a batch can go
        // out between sends.
        if (reportInfo == null)
            return;
        if (reportInfo.data == null)
            return;
        if (reportInfo.data.isEmpty())
            return;

        // 数据存在，记录首次上报的时间戳
        if (sensorData.reportTimeStamp == 0L) {
            // The interval is measured from the first event that found a non-empty batch, not from
            // registration.
            sensorData.reportTimeStamp = eventTime;
        }
        // 到达上报时间，上报历史数据并清空
        if ((eventTime - sensorData.reportTimeStamp) >= HmSensorConfig.getInstance().getCountlyDataIntervalMs()) {
            sensorData.reportTimeStamp = eventTime;
            // Sends the whole batch as one event, then empties the same list through
            // sensorData.report, which is the object reportInfo refers to. For example, with a
            // 5000 ms interval and the first non-empty check at 2000, the batch is flushed on the
            // first event at or after 7000.
            reportImmediately("13296", reportInfo);
            sensorData.report.data.clear();
        }

    }

    /**
     * 立即进行上报
     *
     * @param reportKey 上报事件key
     * @param object    需要上报的数据json
     */
    public void reportImmediately(String reportKey, ReportInfo object) {
        // Null payloads are ignored; otherwise the object is serialized with fastjson and recorded
        // under the given key, with no check of the analytics switch.
        if (object == null)
            return;
        String jsonContent = JSON.toJSONString(object);
        LogUtils.d(TAG, "jsonContent reportImmediately " + reportKey);
        CountlyUtil.recordEvent(reportKey, jsonContent);
    }

    /**
     * 发送至业务服务器获取传感器列表
     */
    public void sendToGetSensorList() {
        LogUtils.d(TAG, "getSensorList from screen_ws");

        HmSensorBaseMsg<String> sensorBaseMsgList = newMsgInstance(SENSOR_GET_SENSOR_LIST_MSG_KEY);
        sensorBaseMsgList.data = "";
        // The mid is A followed by the current epoch milliseconds, so two requests in the same
        // millisecond share an id.
        sensorBaseMsgList.mid = "A" + System.currentTimeMillis();
        String jsonData = JSON.toJSONString(sensorBaseMsgList);

        sendWsMsg(jsonData);
    }

    /**
     * 处理业务服务器发送的多个sensor开启/关闭业务
     *
     * @param listObj 业务服务器返回的sensor信息
     */
    public void processSensorList(String listObj) {
        LogUtils.d(TAG, "start processSensorList : " + listObj);
        if (listObj == null) return;

        HmSensorBaseMsg<List<HmSensorReceivedMsg>> hmMessageList = null;
        try {
            // Parse errors are logged and swallowed; a null result or a missing data list ends
            // processing with no events.
            hmMessageList = JSON.parseObject(listObj, new TypeReference<HmSensorBaseMsg<List<HmSensorReceivedMsg>>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "parse json exception : " + e);
        }

        if (null != hmMessageList && hmMessageList.data != null) {
            HmSensorActionListReportInfo listReportInfo = new HmSensorActionListReportInfo();
            List<HmSensorActionReportInfo> list = new ArrayList<>();

            List<HmSensorReceivedMsg> data = hmMessageList.data;
            for (int i = 0; i < data.size(); i++) {
                HmSensorReceivedMsg receivedMsg = data.get(i);
                // Every list entry is treated as a registration request, since the cmd field is
                // not read on this path. Null entries are skipped both here and in the summary.
                processSensorInternal(receivedMsg, SourceFrom.LIST);
                if (null != receivedMsg) {
                    list.add(new HmSensorActionReportInfo(receivedMsg.sensorType, receivedMsg.samplingPeriodUs, receivedMsg.sendPeriodMs));
                }

            }
            listReportInfo.sensors.addAll(list);
            // One summary event lists all non-null entries, whether or not their registration
            // succeeded.
            reportImmediately("13297", listReportInfo);
        }

    }

    /**
     * 处理业务服务器发送的单个sensor开启/关闭业务
     *
     * @param bean 业务服务器返回的sensor信息
     */
    public void processSensorSingle(String bean) {
        LogUtils.d(TAG, "start processSensorSingle : " + bean);
        if (bean == null) return;

        HmSensorBaseMsg<HmSensorReceivedMsg> hmMessage = null;
        try {
            hmMessage = JSON.parseObject(bean, new TypeReference<HmSensorBaseMsg<HmSensorReceivedMsg>>() {
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "processSensorSingle : parse json exception : " + e);
        }

        if (null != hmMessage && hmMessage.data != null) {

            final int cmd = hmMessage.data.cmd;
            HmSensorReceivedMsg hmMessage2 = hmMessage.data;
            // Only cmd 1 registers. Any other value sends a stop event and then unregisters that
            // sensor type.
            if (cmd == 1) {
                processSensorInternal(hmMessage2, SourceFrom.SINGLE);
            } else {
                final int sensorType = hmMessage2.sensorType;
                reportImmediately("13293", new HmSensorActionReportInfo(sensorType));
                unregisterSensor(sensorType);
            }
        } else {
            LogUtils.e(TAG, "processSensorSingle content is empty!");
        }
    }

    /**
     * 根据处理后的配置项注册传感器
     *
     * @param receivedMsg sensor的各项配置信息
     * @param sourceFrom  注册来源
     */
    private void processSensorInternal(HmSensorReceivedMsg receivedMsg, @SourceFrom int sourceFrom) {
        if (receivedMsg == null)
            return;

        final int sensorType = receivedMsg.sensorType;
        final int sendPeriodMs = receivedMsg.sendPeriodMs;
        final int samplingPeriodUs = processSamplingPeriodUs(receivedMsg.samplingPeriodUs);
        LogUtils.d(TAG, "start processSensorInternal," +
                "sensorType is " + sensorType + "," +
                "samplingPeriodUs is " + samplingPeriodUs + "," +
                "sendPeriodMs is " + sendPeriodMs);

        // 开始尝试注册sersor
        reportImmediately("13290", new HmSensorActionReportInfo(sensorType, samplingPeriodUs, sendPeriodMs));

        // Without a sensor manager, the attempt event above is the only effect.
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(sensorType);
            // A device without a default sensor of this type triggers the status listener and a
            // failure event; no map entry is created.
            if (sensor == null) {
                LogUtils.e(TAG, "sensorType is " + sensorType + ",getDefaultSensor failed!");
                onFailedProcess(sensorType);
                reportImmediately("13292", new HmSensorActionReportInfo(sensorType, samplingPeriodUs, sendPeriodMs));
            } else if (samplingPeriodUs >= 0) {
                LogUtils.d(TAG, "sensorType =" + sensorType + " register succeed!");
                // A negative period skips registration silently, with no failure event. Otherwise
                // a fresh entry replaces any existing one, so re-registering resets both
                // timestamps and drops any batch not yet reported.
                HmSensorLocalData sensorData = new HmSensorLocalData(sendPeriodMs, new HmSensorDataReportInfo());
                mLocalDataMap.put(sensorType, sensorData);
                // 重复注册相同的传感器
                // 如果传感器已经注册, 会在注册传感器监听前先解除其监听
                mSensorManager.unregisterListener(this, sensor);
                // Unregistering first lets the new sampling period take effect for a sensor
                // already being listened to. The period is passed either as a delay constant or in
                // microseconds, as processSamplingPeriodUs left it.
                mSensorManager.registerListener(this, sensor, samplingPeriodUs);
                // 达到注册条件, 注册回调开始
                reportImmediately("13291", new HmSensorActionReportInfo(sensorType, samplingPeriodUs, sendPeriodMs, sourceFrom));
            }
        }
    }

    /**
     * 根据指定sensor的type来关闭传感信息的回调
     *
     * @param sensorType sensor的描述类型
     */
    private void unregisterSensor(int sensorType) {
        LogUtils.d(TAG, "unregister the sensor which type is " + sensorType);
        // The map entry below is removed even when there is no sensor manager or sensor, and any
        // unreported batch for the type is discarded.
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(sensorType);
            if (sensor != null) {
                // Removes only this sensor; other types keep their registration.
                mSensorManager.unregisterListener(this, sensor);
            }
        }
        // 从map里面移除，后续回调不再处理该类型
        mLocalDataMap.remove(sensorType);
    }

    /**
     * 关闭全部传感器的监听
     */
    public void stopAllSensors() {
        LogUtils.d(TAG, "stop all the sensors");
        if (mSensorManager != null) {
            // One call removes this listener from every sensor at once.
            mSensorManager.unregisterListener(this);
        }
        // 上报每个已注册传感器的停止事件
        Set<Integer> keys = mLocalDataMap.keySet();
        // A stop event is sent for each type still in the map, and batches not yet reported are
        // dropped when the map is cleared.
        for (Integer s : keys) {
            reportImmediately("13293", new HmSensorActionReportInfo(s));
        }
        mLocalDataMap.clear();
    }

    /**
     * 设置Sensor状态监听
     *
     * @param IHmSensorStatusListener 状态回调
     */
    public void setSensorStatusListener(IHmSensorStatusListener IHmSensorStatusListener) {
        // Replaces any earlier listener; passing null stops failure callbacks.
        mIHmSensorStatusListener = IHmSensorStatusListener;
    }
}
