/*
 * Collects, for one command, a record of the candidate processes considered, the organisation
 * details used and the process finally entered, all held in one AddressProcedure. The init methods
 * register a logger on the CommandContext under the key "AddressLogger", and get reads it back, so
 * code sharing that context writes into the same procedure. Most log methods return this so calls
 * can be chained. Candidates go into a list capped at MAX_SIZE, and logEnteredProcess(Long) later
 * picks the entered process out of that list by its definition id.
 */
package kd.bos.workflow.engine.impl.log.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.cmd.startup.BusinessModelVariableScope;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.model.ProcessDefinitionStartInfo;
import kd.bos.workflow.engine.impl.persistence.entity.management.ProcessDefinitionEntity;
import kd.bos.workflow.engine.pojo.AddressProcedure;
import kd.bos.workflow.engine.pojo.SchemePathItem;
import kd.bos.workflow.engine.pojo.record.AlternativeProcess;

public class AddressLogger {

    /**
     * Upper bound on recorded candidates; both list-building overloads stop adding once the list
     * holds this many entries.
     */
    public static final int MAX_SIZE = 100;

    /**
     * Starts as a procedure built with the no-arg constructor; the five-argument init replaces it
     * with one seeded from the business key, operation, bill and entity number.
     */
    private AddressProcedure addressProcedure = new AddressProcedure();

    private AddressLogger() {
    }

    public static AddressLogger init(CommandContext commandContext, String businessKey,
                                     String operation, DynamicObject bill, String entityNumber) {
        AddressLogger addressLogger = new AddressLogger();

        AddressProcedure addressProcedure = new AddressProcedure(businessKey, operation, bill, entityNumber);

        addressLogger.setAddressProcedure(addressProcedure);
        // Registering under the same key that get reads lets later calls on this context reach
        // this instance.
        commandContext.addAttribute("AddressLogger", addressLogger);
        return addressLogger;
    }

    /**
     * Needs logAlternativeProcesses to have filled the list first; with a null or empty list, or a
     * null or zero id, nothing changes.
     */
    public AddressLogger logEnteredProcess(Long processDefinitionStartId) {
        List<AlternativeProcess> alternativeProcesses = this.addressProcedure.getAlternativeProcesses();
        if (alternativeProcesses == null || alternativeProcesses.isEmpty()
                || processDefinitionStartId == null || processDefinitionStartId == 0L) {
            return this;
        }

        Optional<AlternativeProcess> first = alternativeProcesses.stream()
                .filter(p -> processDefinitionStartId.equals(p.getProcessDefinitionId()))
                .findFirst();

        // For example, with candidates whose ids are 10 and 20, passing 20 selects the second. If
        // no candidate matches, a fresh AlternativeProcess is used, and it is recorded only if its
        // id passes the non-null, non-zero check below.
        AlternativeProcess alternativeProcess = first.orElseGet(AlternativeProcess::new);

        if (alternativeProcess.getProcessDefinitionId() != null
                && alternativeProcess.getProcessDefinitionId() != 0L) {
            this.addressProcedure.setEnteredProcess(alternativeProcess);
        }

        return this;

    }

    public static AddressLogger init(CommandContext commandContext) {
        AddressLogger addressLogger = new AddressLogger();


        // Unlike the other init, this leaves the default procedure in place.
        commandContext.addAttribute("AddressLogger", addressLogger);

        return addressLogger;
    }

    /**
     * A null context or one with no registered logger yields a new, unregistered logger. Anything
     * logged into that logger is not seen by later get calls.
     */
    public static AddressLogger get(CommandContext commandContext) {
        if (commandContext == null) {
            return new AddressLogger();
        }

        AddressLogger attribute = (AddressLogger) commandContext.getAttribute("AddressLogger");
        if (attribute == null) {
            return new AddressLogger();
        }
        return attribute;
    }

    public AddressProcedure getAddressProcedure() {
        return this.addressProcedure;
    }

    public AddressLogger setAddressProcedure(AddressProcedure addressProcedure) {
        this.addressProcedure = addressProcedure;
        return this;
    }

    public AddressLogger logSubProcessAddress(ProcessDefinitionEntity processDefinition, Map<String, Object> parentVariables) {
        // Builds the entered process from the sub-process definition and attaches the parent's
        // variables, replacing any entered process set earlier.
        AlternativeProcess enteredProcess = AlternativeProcess.build(processDefinition);
        enteredProcess.setParentProcess(parentVariables);
        this.addressProcedure.setEnteredProcess(enteredProcess);
        return this;
    }

    public AddressLogger logEnteredProcess(ProcessDefinitionStartInfo processDefinitionStartInfo) {
        this.addressProcedure.setEnteredProcess(AlternativeProcess.build(processDefinitionStartInfo));
        return this;
    }

    public AddressLogger logAddressByOrgStatus(boolean addressByOrgStatus) {
        this.addressProcedure.setAddressByOrgStatus(addressByOrgStatus);
        return this;
    }

    public AddressLogger logBillMainOrgId(Long billMainOrgId) {
        this.addressProcedure.setOrgId(billMainOrgId);
        return this;
    }

    public AddressLogger logParentOrgIds(List<Long> parentOrgIds) {
        // Stores a copy, so later changes to the caller's list are not reflected. A null argument
        // makes the ArrayList constructor throw NullPointerException.
        this.addressProcedure.setParentOrgIds(new ArrayList<>(parentOrgIds));
        return this;
    }

    public AddressLogger logAlternativeProcesses(ProcessDefinitionStartInfo processDefinitionStartInfo, Long currentOrgId, Boolean ret,
                                                 BusinessModelVariableScope variableScope) {
        List<AlternativeProcess> alternativeProcesses = this.addressProcedure.getAlternativeProcesses();
        // Creates the list lazily on the first candidate and stores it on the procedure, so later
        // calls append to the same list.
        if (alternativeProcesses == null) {
            alternativeProcesses = new ArrayList<>(0);
            this.addressProcedure.setAlternativeProcesses(alternativeProcesses);
        }

        // At 99 entries one more is added, making 100. From then on calls return without recording
        // anything.
        if (alternativeProcesses.size() >= MAX_SIZE) {
            return this;
        }

        // Also keeps the org, the start-condition result and the parsed condition scope, so the
        // record shows why this candidate did or did not qualify.
        AlternativeProcess alternativeProcess = AlternativeProcess.build(processDefinitionStartInfo);
        alternativeProcess.setOrgId(currentOrgId);
        alternativeProcess.setStartConditionStatus(ret);
        alternativeProcess.setParsedCondition(variableScope);

        alternativeProcesses.add(alternativeProcess);

        return this;
    }

    public AddressLogger logFindTheOnlyProcessStatus(boolean findTheOnlyProcessStatus) {
        this.addressProcedure.setFindTheOnlyProcessStatus(findTheOnlyProcessStatus);
        return this;
    }


    public AddressLogger logAlternativeProcesses(ProcessDefinitionStartInfo processDefinitionStartInfo, Long currentOrgId, String processKey) {
        List<AlternativeProcess> alternativeProcesses = this.addressProcedure.getAlternativeProcesses();
        if (alternativeProcesses == null) {
            alternativeProcesses = new ArrayList<>(0);
            this.addressProcedure.setAlternativeProcesses(alternativeProcesses);
        }

        // Caps the list at MAX_SIZE entries, as the other overload does.
        if (alternativeProcesses.size() >= MAX_SIZE) {
            return this;
        }

        // Unlike the other builder, this one records a process key instead of a condition result
        // and scope.
        AlternativeProcess alternativeProcess = AlternativeProcess.build(processDefinitionStartInfo);
        alternativeProcess.setProcessKey(processKey);
        alternativeProcess.setOrgId(currentOrgId);

        alternativeProcesses.add(alternativeProcess);
        return this;
    }

    public AddressLogger logAlternativeProcesses(ProcessDefinitionStartInfo processDefinitionStartInfo, Boolean ret, BusinessModelVariableScope variableScope) {
        // Passes a null org. Because the Long argument is null, the call resolves to the
        // four-argument overload.
        return logAlternativeProcesses(processDefinitionStartInfo, null, ret, variableScope);
    }

    public AddressLogger logAlternativeProcesses(ProcessDefinitionStartInfo processDefinitionStartInfo) {
        // Records the candidate with a false condition result and no scope or org.
        return logAlternativeProcesses(processDefinitionStartInfo, false, null);
    }

    public AddressLogger logAlternativeProcesses(ProcessDefinitionStartInfo processDefinitionStartInfo, Long currentOrgId) {
        // The null third argument resolves to the String overload, because a Long cannot match the
        // Boolean parameter, so the process key is left null.
        return logAlternativeProcesses(processDefinitionStartInfo, currentOrgId, null);
    }

    public AddressLogger logEnteredProcessSchemeList(List<SchemePathItem> schemePathItemList) {
        // The list reaches the procedure only when an entered process is already set. The fallback
        // object created here is not stored, so this call belongs after a logEnteredProcess or
        // logSubProcessAddress call.
        AlternativeProcess enteredProcess = Optional.ofNullable(this.addressProcedure.getEnteredProcess()).orElseGet(AlternativeProcess::new);
        enteredProcess.setSchemePathItemList(schemePathItemList);
        return this;
    }

    public AddressLogger logEnteredProcessTargetScheme(SchemePathItem schemeEntity) {
        // Same rule as the scheme list: an entered process must already be recorded for the target
        // scheme to be kept.
        AlternativeProcess enteredProcess = Optional.ofNullable(this.addressProcedure.getEnteredProcess()).orElseGet(AlternativeProcess::new);
        enteredProcess.setTargetScheme(schemeEntity);

        return this;
    }


    public void unwanted() {
        // Sets the procedure's unwanted flag. Unlike the log methods, this returns nothing, so it
        // ends a chain.
        this.addressProcedure.setUnwanted(true);
    }


    public void logEnteredProcess(ProcessDefinitionEntity processDefinitionEntity) {
        // Replaces any entered process chosen earlier from the candidate list.
        AlternativeProcess alternativeProcess = AlternativeProcess.build(processDefinitionEntity);
        this.addressProcedure.setEnteredProcess(alternativeProcess);
    }
}
