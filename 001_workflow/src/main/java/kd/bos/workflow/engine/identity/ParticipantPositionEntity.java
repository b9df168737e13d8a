package kd.bos.workflow.engine.identity;

import kd.bos.dataentity.entity.ILocaleString;

/** A user's position, and where it was found (e.g. "role"). */
public class ParticipantPositionEntity {
	private final Long userId;
	private final ILocaleString position;
	private final String source;
	private final ILocaleString orgName;

	public ParticipantPositionEntity(Long userId, ILocaleString position, String source, ILocaleString orgName) {
		this.userId = userId;
		this.position = position;
		this.source = source;
		this.orgName = orgName;
	}
}
