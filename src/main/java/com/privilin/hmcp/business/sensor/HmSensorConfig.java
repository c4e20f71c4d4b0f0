package com.privilin.hmcp.business.sensor;

import java.util.Map;

/**
 * The sensor settings of the config service (meta infos): the smallest sampling period
 * (sensor_sampling_min_us), whether sensor data is reported (sensor_countly_switch, 1 = on) and
 * how often (sensor_countly_data_interval_ms). Until the meta infos arrive: no minimum, off, 1 s.
 */
public class HmSensorConfig {
    private static final HmSensorConfig INSTANCE = new HmSensorConfig();
    private int sensorSamplingMinUs;
    private int sensorCountlySwitch;
    private long countlyDataIntervalMs = 1000;

    public static HmSensorConfig getInstance() { return INSTANCE; }

    public void update(Map<String, String> metaInfos) {
        if (metaInfos == null) {
            return;
        }
        sensorSamplingMinUs = (int) parse(metaInfos.get("sensor_sampling_min_us"), sensorSamplingMinUs);
        sensorCountlySwitch = (int) parse(metaInfos.get("sensor_countly_switch"), sensorCountlySwitch);
        countlyDataIntervalMs = parse(metaInfos.get("sensor_countly_data_interval_ms"), countlyDataIntervalMs);
    }

    private static long parse(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public int getSensorSamplingMinUs() { return sensorSamplingMinUs; }
    public int getSensorCountlySwitch() { return sensorCountlySwitch; }
    public long getCountlyDataIntervalMs() { return countlyDataIntervalMs; }
}
