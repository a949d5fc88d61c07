/*
 * Describes one file operation: its parameter type, the file url and optionally the file content
 * bytes.
 */
package com.velbenex.framework.source.file.data;

/**
 * 文件操作参数.
 */
public class FileParamModel {

    private FileParamEnumTypes fileParamEnumType;

    private String fileUrl;

    /**
     * The setter stores the array reference itself, so later changes the caller makes to the array
     * show through.
     */
    private byte[] fileContent;

    public FileParamEnumTypes getFileParamEnumType() {
        return fileParamEnumType;
    }

    public void setFileParamEnumType(FileParamEnumTypes fileParamEnumType) {
        this.fileParamEnumType = fileParamEnumType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public byte[] getFileContent() {
        return fileContent;
    }

    public void setFileContent(byte[] fileContent) {
        this.fileContent = fileContent;
    }
}
