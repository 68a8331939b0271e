/*
 * Loads configuration files into a map of parsed entities keyed by entity code when the servlet
 * starts, and keeps that map current from a background timer. init reads the init parameters,
 * finds the config directory under the web app's real path, and parses each file through
 * ParserFactory. It then publishes the map and the group path as ServletContext attributes. On
 * each timer run, a full reload is done first if about a week has passed. Then either the files
 * the locator reports since lastTime ("time") or the files named by the change-log directory
 * ("resource") are re-read. destroy cancels the timer.
 */
package com.lanvezo.epg.web.servlet;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.common.EpgConstant;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.locator.ILocator;
import com.lanvezo.epg.locator.impl.LocatorImpl;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.parser.ParserFactory;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description:系統啟動時加載配置文件與配置文件掃描器定時週期自動更新到內存兩部分。構建完畢後，將配置表設置爲Web應用的Servlet Context的屬性
 * </p>
 */

public class LoadEPGConfigServlet extends HttpServlet {
	
	private final Log log = LogFactory.getLog(LoadEPGConfigServlet.class);
	
	// Request threads read it while the timer thread changes it.
	private Map configMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Created only when the config directory exists; otherwise it stays null, which destroy checks
	 * before cancelling.
	 */
	private Timer configTimer;
	
	/**
	 * Case-insensitive "time" or "resource" picks the timer's scan mode; any other value leaves
	 * only the weekly full reload.
	 */
	private String loadType;
	
	/**
	 * Timer interval in seconds; it is multiplied by 1000 when scheduling.
	 */
	private int period;
	
	/**
	 * Cutoff passed to the locator in time mode; set in init, then written only from the timer
	 * thread.
	 */
	private Date lastTime;
	
	private String groupPath;
	
	private ILocator configLocator;
	
	@Override
	public void init(ServletConfig servletConfig) throws ServletException {
		System.out.println("Bestv config loading...");
		super.init(servletConfig);
		this.loadType = servletConfig.getInitParameter("loadType");
		// This is outside the try, so a missing or non-numeric period makes init throw
		// NumberFormatException before anything is loaded.
		this.period = Integer.parseInt(servletConfig.getInitParameter("period"));
		this.groupPath = servletConfig.getInitParameter("path");
		this.configLocator = new LocatorImpl();
		ServletContext context = servletConfig.getServletContext();
		File configRoot = null;
		// Taken before the scan, so a file changed during it is read again by the timer.
		this.lastTime = new Date();
		try {
			// Resolves "/" + groupPath + "/" + the config directory name to a filesystem path of
			// the deployed application.
			configRoot = new File(context.getRealPath("/" + this.groupPath
					+ "/" + EpgConstant.EPG_DIR_CONFIG));
			if (configRoot.exists()) {
				// 第一次全部加载
				loadAllConfigFiles(configRoot);
				context.setAttribute(EpgConstant.EPG_GROUP_PATH, this.groupPath);
				context.setAttribute(EpgConstant.EPG_CONFIG, this.configMap);
				System.out.println("Bestv config loaded!");
			} else {
				System.out.println("Bestv config dir is not exist!");
			}
		} catch (Exception e) {
			if (this.log.isErrorEnabled()) {
				this.log.error(e.getMessage());
			}
		}
		// The timer starts whenever the directory exists, even if the first load threw and the
		// context attributes were not set.
		if (configRoot != null && configRoot.exists()) {
			runTimer(context, configRoot);
		}
	}
	
	private void loadAllConfigFiles(File configRoot) {
		List configFiles = loadConfigFiles(configRoot);
		Iterator iter = configFiles.iterator();
		while (iter.hasNext()) {
			File configFile = (File) iter.next();
			// Skips any file whose path contains "change-log" or "/config/".
			if (configFile.getPath().indexOf("change-log") != -1) {
				continue;
			}
			if (configFile.getPath().indexOf("/config/") != -1) {
				continue;
			}
			try {
				IParser parser = ParserFactory
						.generateParser(configFile.getPath());
				if (parser == null) {
					continue;
				}
				IEntity entity = parser.parse(configFile);
				if (this.log.isInfoEnabled()) {
					this.log
							.info("Config file " + configFile.getPath()
									+ " has parsed!");
				}
				// Entities are keyed by code, so a later file with the same code replaces the
				// earlier one.
				this.configMap.put(entity.getCode(), entity);
			} catch (BestvEpgException e) {
				if (this.log.isErrorEnabled()) {
					this.log.error("Config file " + configFile.getPath()
							+ " has problems!");
				}
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if (this.configTimer != null) {
			this.configTimer.cancel();
		}
	}
	
	/**
	 * 运行定时任务
	 * 
	 * @param context
	 * @param configRoot
	 */
	private void runTimer(final ServletContext context, final File configRoot) {
		this.configTimer = new Timer();
		// The first run is 5000 ms after scheduling, then every period * 1000 ms; for example,
		// period 30 gives 30000 ms.
		this.configTimer.schedule(new TimerTask() {
			public void run() {
				if (log.isDebugEnabled()) {
					log.debug("Config load timer restart...");
				}
				// Runs on every tick before the mode-specific scan, whatever loadType is.
				refreshMemoryIfNecessary(configRoot);
				try {
					if (loadType.equalsIgnoreCase("time")) {
						Date scanTime = new Date();
						List configFiles = loadConfigFiles(configRoot, lastTime);
						processConfigFiles(configFiles);
						// lastTime moves forward, to the start of this scan, only when files were
						// found and all parsed. A parse error skips this step, so the same window
						// is scanned again next run.
						if (configFiles.size() > 0) {
							context.setAttribute(EpgConstant.EPG_CONFIG, configMap);
							lastTime = scanTime;
						}
					} else if (loadType.equalsIgnoreCase("resource")) {
						File changeDir = new File(context.getRealPath("/"
								+ groupPath + "/" + EpgConstant.EPG_DIR_CHANGE_LOG));
						// Change-log paths are resolved against the config root.
						String configRootPath = context.getRealPath(groupPath
								+ "/" + EpgConstant.EPG_DIR_CONFIG);
						// The change map holds lists under "CREATE" and "UPDATE", which are paths
						// relative to the config root, and under "DELETE", which are entity codes.
						Map changes = reloadedConfigFiles(changeDir);
						processCreateConfigFiles((List) changes.get("CREATE"),
								configRootPath);
						processUpdateConfigFiles((List) changes.get("UPDATE"),
								configRootPath);
						processDeleteConfigFiles((List) changes.get("DELETE"));
						context.setAttribute(EpgConstant.EPG_CONFIG, configMap);
					}
				} catch (BestvEpgException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getMessage());
					}
				}
			}
		}, 5000, this.period * 1000);
	}
	
	/**
	 * 某些状态下需要重新刷新内存中的数据
	 * 
	 * @param configRoot
	 */
	private void refreshMemoryIfNecessary(File configRoot) {
		if (ReloadTrigger.needReload(System.currentTimeMillis())) {
			if (this.log.isInfoEnabled()) {
				this.log.info("All cache objects will be reloaded! ");
			}
			try {
				// This map is the same instance published as BESTV_EPG_CONFIG. Readers wait on its
				// lock while it is cleared and refilled, so they never see it empty.
				synchronized (this.configMap) {
					this.configMap.clear();
					loadAllConfigFiles(configRoot);
				}
			} catch (Exception e) {
				if (this.log.isErrorEnabled()) {
					this.log.error(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Entries here are entity codes, not file paths, and are removed from the map directly.
	 */
	private void processDeleteConfigFiles(List configFiles) {
		Iterator iter = configFiles.iterator();
		while (iter.hasNext()) {
			String code = (String) iter.next();
			if (this.log.isInfoEnabled()) {
				this.log.info("Removing entity which code is " + code + "!");
			}
			this.configMap.remove(code);
		}
	}
	
	/**
	 * An update parses and puts just like a create, so the entity with the same code is replaced.
	 */
	private void processUpdateConfigFiles(List configFiles, String configRoot)
			throws BestvEpgException {
		processCreateConfigFiles(configFiles, configRoot);
	}
	
	/**
	 * Paths that no longer exist on disk are skipped; a parse error stops the loop and leaves
	 * earlier entries already stored.
	 */
	private void processCreateConfigFiles(List configFiles, String configRoot)
			throws BestvEpgException {
		Iterator iter = configFiles.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			File configFile = new File(configRoot + "/" + path);
			if (configFile.exists()) {
				IParser parser = ParserFactory.generateParser(configFile
						.getPath());
				if (parser == null) {
					continue;
				}
				IEntity entity = parser.parse(configFile);
				if (this.log.isInfoEnabled()) {
					this.log.info("Config file " + configFile.getName()
							+ " is detected and parsed!");
				}
				this.configMap.put(entity.getCode(), entity);
			}
		}
	}
	
	/**
	 * Unlike loadAllConfigFiles, the first BestvEpgException ends the whole batch, and the timer
	 * task logs it.
	 */
	private void processConfigFiles(List configFiles) throws BestvEpgException {
		Iterator iter = configFiles.iterator();
		while (iter.hasNext()) {
			File configFile = (File) iter.next();
			IParser parser = ParserFactory.generateParser(configFile.getPath());
			// Files with no matching parser, such as those under config/ and change-log/, are
			// skipped.
			if (parser == null) {
				continue;
			}
			IEntity entity = parser.parse(configFile);
			if (this.log.isInfoEnabled()) {
				this.log.info("Config file " + configFile.getName()
						+ " is detected and parsed!");
			}
			this.configMap.put(entity.getCode(), entity);
		}
	}
	
	private List loadConfigFiles(File configRoot) {
		return this.configLocator.getAllConfigFiles(configRoot);
	}
	
	private List loadConfigFiles(File configRoot, Date lastTime) {
		return this.configLocator.getConfigFilesByTime(lastTime, configRoot);
	}
	
	private Map reloadedConfigFiles(File resource) throws BestvEpgException {
		return this.configLocator.getConfigFilesByResource(resource);
	}
	
	/**
	 * Gives a process-wide weekly clock that is shared by every instance of this servlet.
	 */
	private static class ReloadTrigger {
		
		/**
		 * Starts at class initialization, so the first full reload happens about a week after
		 * that.
		 */
		private static long point = System.currentTimeMillis();
		
		public static boolean needReload(long time) {
			// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int. When more than that
			// has passed, point moves to time, so the check returns true once and then false for
			// another week.
			if (time - point > 7 * 24 * 60 * 60 * 1000) { // unit:millisecond
				point = time;
				return true;
			} else {
				return false;
			}
		}
	}
	
}
