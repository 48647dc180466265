package com.ixvotec.base.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU0 frequencies (kHz, from cpufreq in /sys) and the core count.
 */
public class CPUInfoUtil {
	private static final String CPUFREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

	public static long getCurCpuFreq() {
		return readFreq("scaling_cur_freq");
	}

	public static long getMaxCpuFreq() {
		return readFreq("cpuinfo_max_freq");
	}

	public static long getMinCpuFreq() {
		return readFreq("cpuinfo_min_freq");
	}

	public static long getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * The number in the cpufreq file; 0 when it cannot be read.
	 */
	private static long readFreq(String name) {
		try (BufferedReader reader = new BufferedReader(new FileReader(CPUFREQ_DIR + name))) {
			return Long.parseLong(reader.readLine().trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
