// Stand-in for the platform: a file to deploy (name and text content).
package kd.bos.metadata.deploy;

public class DeployFile {
	private String fileName;
	private String fileContent;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}
}
