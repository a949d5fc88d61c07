/*
 * Resolves the log file path named in log4j.xml and holds it in one static field shared by all
 * instances. The servlet listener resolves it at context startup, and getAppenderPath resolves it
 * on demand if startup has not. log4j.xml is read from the classpath root directory, or as a
 * classpath stream if that fails, and DEFAULT_LOG_PATH stands in when no File entry is found.
 */
package com.velbenex.framework.common.startup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.web.context.ContextLoaderListener;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 日志文件夹计算类,从log4j.xml中读取日志文件路径
 */
public class LogFolderManager extends ContextLoaderListener {

  /**
   * Fallback when parsing fails or finds no File param, so getAppenderPath never returns a blank
   * path.
   */
  final static String DEFAULT_LOG_PATH = "/mnt/no_log_folder/default.log";

  private static Object lock = new Object();

  /**
   * Null until resolved; it is static, so the value set by the listener is what getAppenderPath
   * later returns.
   */
  private static String logPath = null;

  @Override
  public void contextInitialized(ServletContextEvent sce) {
    // If the classpath root has no resource URL, getClassPath throws NullPointerException and the
    // catch reads log4j.xml as a classpath stream instead.
    try {
      String xmlPath =
          new StringBuilder(this.getClassPath()).append("log4j.xml").toString();
      logPath = this.getLogPath(xmlPath);
    } catch (Exception e) {
      logPath = this.getLogPath(this.getClassPath("log4j.xml"));
    }
  }

  private String contextGetFolder() {
    try {
      String xmlPath =
          new StringBuilder(this.getClassPath()).append("log4j.xml").toString();
      logPath = this.getLogPath(xmlPath);
    } catch (Exception e) {
      logPath = this.getLogPath(this.getClassPath("log4j.xml"));
    }
    return logPath;
  }
  
  /**
   * Creates a throwaway instance only to reach the instance resolution methods; the second blank
   * check guarantees a non-blank result.
   */
  public static String getAppenderPath(){
    if(StringUtils.isBlank(logPath)){
      LogFolderManager manager = new LogFolderManager();
      logPath = manager.contextGetFolder();
    }
    if(StringUtils.isBlank(logPath)){
      logPath = DEFAULT_LOG_PATH;
    }
    return logPath;
  }
  
  /**
   * Parses only while the shared path is blank; otherwise returns the value already held.
   */
  private String getLogPath(String xmlPath) {
    if (StringUtils.isBlank(logPath)) {
      this.getPath(xmlPath);
    }
    return logPath;
  }
  
  private String getLogPath(InputStream stream) {
    if (StringUtils.isBlank(logPath)) {
      this.getPath(stream);
    }
    return logPath;
  }

  /**
   * Double-checked under lock: the outer test skips locking once resolved, and the inner one stops
   * a thread that waited on the lock from parsing again.
   */
  private static void getPath(String xmlPath) {
    if (logPath == null && !StringUtils.isBlank(xmlPath)) {
      synchronized (lock) {
        if (logPath == null) {
          logPath = parserXml(xmlPath);
        }
        if(StringUtils.isBlank(logPath)){
          logPath = DEFAULT_LOG_PATH;
        }
      }
    }
  }
  
  private static void getPath(InputStream stream) {
    if (logPath == null && stream != null) {
      synchronized (lock) {
        if (logPath == null) {
          logPath = parserXml(stream);
        }
        if(StringUtils.isBlank(logPath)){
          logPath = DEFAULT_LOG_PATH;
        }
      }
    }
  }

  /**
   * Scans only grandchildren of the root, such as the param children of appender elements: param
   * name="File" value="logs/app.log" yields "logs/app.log". If several match, the last in document
   * order wins. A parse error is printed to standard output and yields null.
   */
  @SuppressWarnings("unchecked")
  private static String parserXml(String xmlPath) {
    File inputXml = new File(xmlPath);
    SAXReader saxReader = new SAXReader();
    String logPath = null;
    try {
      saxReader.setEntityResolver(new IgnoreDTDEntityResolver());
      Document document = saxReader.read(inputXml);
      Element root = document.getRootElement();
      for (Iterator i = root.elementIterator(); i.hasNext();) {
        Element element = (Element) i.next();
        for (Iterator j = element.elementIterator(); j.hasNext();) {
          Element node = (Element) j.next();
          if (!StringUtils.isBlank(node.attributeValue("name"))
              && "File".equals(node.attributeValue("name"))) {
            logPath = node.attributeValue("value");
          }
        }
      }
      return logPath;
    } catch (DocumentException e) {
      System.out.println(e);
    }
    return logPath;
  }
  
  @SuppressWarnings("unchecked")
  private static String parserXml(InputStream stream) {
    SAXReader saxReader = new SAXReader();
    String logPath = null;
    try {
      saxReader.setEntityResolver(new IgnoreDTDEntityResolver());
      Document document = saxReader.read(stream);
      Element root = document.getRootElement();
      for (Iterator i = root.elementIterator(); i.hasNext();) {
        Element element = (Element) i.next();
        for (Iterator j = element.elementIterator(); j.hasNext();) {
          Element node = (Element) j.next();
          if (!StringUtils.isBlank(node.attributeValue("name"))
              && "File".equals(node.attributeValue("name"))) {
            logPath = node.attributeValue("value");
          }
        }
      }
      return logPath;
    } catch (DocumentException e) {
      System.out.println(e);
    }
    return logPath;
  }

  private String getClassPath() {
    return this.getClass().getResource("/").getPath();
  }
  
  private InputStream getClassPath(String path) {
    return this.getClass().getResourceAsStream(new StringBuilder("/").append(path).toString());
  }

  /**
   * Answers every external entity request, such as a DOCTYPE's DTD, with a bare XML declaration,
   * so parsing reads no DTD file or network resource.
   */
  static class IgnoreDTDEntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
      return new InputSource(new ByteArrayInputStream(
          "<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
    }
  }
}
